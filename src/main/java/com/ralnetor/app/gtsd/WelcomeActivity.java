/*
 * Splash screen that first stores the installed version code, then sends the saved login name and
 * password to the login service. On a "0" response it saves the user ids into GTSDConstant and,
 * after SPLASH_DELAY_MILLIS, sends a message to mHandler naming the page for the returned user
 * type. An error code, an unparsable reply, an unknown type or a network failure all lead to the
 * login page. Each navigation method starts its page and finishes the splash screen, so the splash
 * screen leaves the back stack.
 */
package com.ralnetor.app.gtsd;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralnetor.app.gtsd.activity.constant.GTSDConstant;
import com.ralnetor.app.gtsd.activity.distributor.DistributorMainActivity;
import com.ralnetor.app.gtsd.activity.login.LoginActivity;
import com.ralnetor.app.gtsd.activity.manager.ManagerMainActivity;
import com.ralnetor.app.gtsd.activity.supplier.SupplierMainActivity;
import com.ralnetor.app.gtsd.utils.MyApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

/** 
* @Description: 欢迎页面
*/
public class WelcomeActivity extends Activity{
	/**
	 * Message codes for mHandler, one for each destination page.
	 */
	private final static int MANAGER=1000;
	private final static int ENT=1001;
	private final static int GROUP=1002;
	private final static int SUPPLIER=1003;
	private final static int LOGIN=9999;
	int versionCode = 1;
	String userId;
	String loginName;
	String password;

	/**
	 * Wait in ms between the login reply and switching pages.
	 */
	private static final long SPLASH_DELAY_MILLIS = 1000;
	private static final String SHAREDPREFERENCES_NAME = "version";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.welcome);
		ViewUtils.inject(this);//注解工具
		// version runs before init, so the stored code is updated before the login request goes
		// out.
		version();
		init();
	}
	
	/**
	 * 记录当前版本号*/
	
	public void version() {
		SharedPreferences preferences = getSharedPreferences (SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// The stored code defaults to 1 and only ever rises: stored 3, installed 5 writes 5; if
		// the package lookup fails, newversionCode keeps the stored value and nothing is written.
		versionCode = preferences.getInt("versionCode", 1);
		int newversionCode = versionCode;
		try {
			newversionCode = getApplicationContext().getPackageManager().getPackageInfo("com.ralnetor.app.gtsd", 0).versionCode;
		} catch (Exception e){}
		if(newversionCode > versionCode){
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("versionCode", newversionCode);
			editor.commit();
		}
		
	}

	/**
     * 判断用户是否登录
     * 若未登录则跳转至登录页面
     * 
     * 若登录则跳转至主页或是主页面
     * */
	private void init() {
		SharedPreferences sharedPre = getSharedPreferences("userInfo",
				android.content.Context.MODE_PRIVATE);
		// Values missing from the preferences become empty strings, and the request is still sent
		// with them; the server's reply then decides the route.
		userId = sharedPre.getString("userId", "");
		loginName= sharedPre.getString("loginName", "");
		password=sharedPre.getString("password", "");
		
		sharedPre.edit();
			
		LogUtils.customTagPrefix = "GTSD_welcome";  //设置开发调式TAG

		 String url=getString(R.string.webserviceUrl)+"/webservice/rest/userLoginService/login.json";
		 RequestParams params = new RequestParams();
		 params.addQueryStringParameter("loginName", loginName);
		 params.addQueryStringParameter("password", password);
		 
		 HttpUtils http = new HttpUtils();
		 // GET responses are cached for 10 seconds, so a repeat request within that time may get
		 // the cached reply.
		 http.configCurrentHttpCacheExpiry(1000 * 10); //设置缓存时间

		 http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> result) {
					try {
						JSONObject jo = new JSONObject(result.result);
						// Both "code" and "text" must be present; a missing key throws
						// JSONException, which the catch below routes to login.
						String code = jo.getString("code");
						LogUtils.i("code:"+code);
						String errorMess = jo.getString("text");
						LogUtils.i("errorMess:"+errorMess);
						if("0".equals(code)){
							JSONObject  object = jo.getJSONObject("baseUser");
							
							GTSDConstant.userId = object.getString("userId");
							String userType =object.getString("userType");
							// Managers store no extra id, suppliers store supplierId, and every
							// other type stores entId, including unknown types that are then sent
							// to login.
							if(!userType.equals(GTSDConstant.manager)){
								if(userType.equals(GTSDConstant.supplier)){
									GTSDConstant.supplierId = object.getString("supplierId");
								}else{
									GTSDConstant.entId =object.getString("entId");
								}
							}
							
							Intent intent = new Intent();

							// Each type constant is compared against the reply, and anything that
							// matches none of them falls through to LOGIN.
							if(GTSDConstant.group.equals(userType)){
								mHandler.sendEmptyMessageDelayed(GROUP, SPLASH_DELAY_MILLIS);
							}else if(GTSDConstant.ent.equals(userType)){
								mHandler.sendEmptyMessageDelayed(ENT, SPLASH_DELAY_MILLIS);
							}else if(GTSDConstant.manager.equals(userType)){
								mHandler.sendEmptyMessageDelayed(MANAGER, SPLASH_DELAY_MILLIS);
							}else if(GTSDConstant.supplier.equals(userType)){
								mHandler.sendEmptyMessageDelayed(SUPPLIER, SPLASH_DELAY_MILLIS);
							}else{
								mHandler.sendEmptyMessageDelayed(LOGIN, SPLASH_DELAY_MILLIS);
							}
							
						}else{
							mHandler.sendEmptyMessageDelayed(LOGIN, SPLASH_DELAY_MILLIS);
						}
					} catch (Exception e) {
						mHandler.sendEmptyMessageDelayed(LOGIN, SPLASH_DELAY_MILLIS);
						e.printStackTrace();
					} 
					
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					mHandler.sendEmptyMessageDelayed(LOGIN, SPLASH_DELAY_MILLIS);
					Toast.makeText(WelcomeActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
				}
		 	});
	}

	/**
	 * Created while the activity is built on the main thread, so the delayed messages are handled
	 * there and may start activities.
	 */
	private Handler mHandler  = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case MANAGER:
					goManager();
					break;
				case ENT:
					goEnt();
					break;
				case GROUP:
					goGroup();
					break;
				case SUPPLIER:
					goSupplier();
					break;
				case LOGIN:
					goLogin();
					break;
			}
			super.handleMessage(msg);
		}
	};

	
	
	/**
     * 
     * 进入登录页面
     * */
	public void goLogin(){
		// Unlike the other routes, this one finishes before starting the next page; in both orders
		// the splash screen ends up closed.
		finish();
		Intent intent = new Intent();
		intent.setClass(WelcomeActivity.this,LoginActivity.class);
		startActivity(intent);
	}
	/**
     * 
     * 进入管理员页面
     * */
	public void goManager(){
		Intent intent = new Intent();
		intent.setClass(WelcomeActivity.this,ManagerMainActivity.class);
		startActivity(intent);
		WelcomeActivity.this.finish();
	}
	/**
     * 
     * 进入主页面
     * */
	public void goEnt(){
		Intent intent = new Intent();
		// Users of the ent type go to the tabbed MainActivity.
		intent.setClass(WelcomeActivity.this,MainActivity.class);
		startActivity(intent);
		WelcomeActivity.this.finish();
	}
	/**
     * 
     * 进入经销商页面
     * */
	public void goGroup(){
		Intent intent = new Intent();
		intent.setClass(WelcomeActivity.this,DistributorMainActivity.class);
		startActivity(intent);
		WelcomeActivity.this.finish();
	}
	/**
     * 
     * 进入供应商的页面
     * */
	public void goSupplier(){
		Intent intent = new Intent();
		intent.setClass(WelcomeActivity.this,SupplierMainActivity.class);
		startActivity(intent);
		WelcomeActivity.this.finish();
	}
}
