/*
 * Handles sign-in. Tapping the login button runs checkUserInfo, which trims both fields into
 * loginName and password. Only when both are non-empty does init send them as query parameters in
 * a GET to the login service. A JSON reply with code "0" saves the user's ids and type to the
 * private "userInfo" preferences and to GTSDConstant, opens the main screen for that user type and
 * finishes this activity. Any other code shows the server's text. A separate click handler places
 * a call to the number shown in the call_phone view.
 */
package com.ralnetor.app.gtsd.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.MainActivity;
import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.constant.GTSDConstant;
import com.ralnetor.app.gtsd.activity.distributor.DistributorMainActivity;
import com.ralnetor.app.gtsd.activity.manager.ManagerMainActivity;
import com.ralnetor.app.gtsd.activity.supplier.SupplierMainActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	@ViewInject(R.id.login_userName_txt)
	private EditText userNameText;
    @ViewInject(R.id.login_password_txt)
    private EditText passwordText;
    @ViewInject(R.id.login_btn)
    private Button loginBtn;
    @ViewInject(R.id.call_phone)
    private TextView callPhone;
    /**
     * Set by checkUserInfo on each tap and read again inside the asynchronous callback when it
     * writes the preferences.
     */
    String loginName;
    String password;
    String mynotice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_new);
		// Must follow setContentView so the @ViewInject fields and @OnClick handlers bind to views
		// of login_new.
		ViewUtils.inject(this);
		mynotice = getIntent().getStringExtra("mynotice");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@OnClick(value=R.id.login_btn)
	public void init(View view){
		// Also refreshes loginName and password from the fields; nothing is sent when either one
		// is empty.
		boolean flag = checkUserInfo();
		if (flag) {
			SharedPreferences sharedPreferences = getSharedPreferences("userInfo",
					Activity.MODE_PRIVATE);
			// Declared final so the anonymous callback can use it after the response arrives;
			// nothing is saved until commit.
			final SharedPreferences.Editor editor = sharedPreferences.edit();
			LogUtils.customTagPrefix="GTSD_login";
			String urlString = this.getString(R.string.webserviceUrl)+"/webservice/rest/userLoginService/login.json";
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("loginName", loginName);
			params.addQueryStringParameter("password", password);
			HttpUtils utils = new HttpUtils();
			utils.configCurrentHttpCacheExpiry(10000); // 设置缓存时间，如果少于10秒则读取缓存

			utils.send(HttpRequest.HttpMethod.GET, urlString, params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								// The reply must carry string fields code and text, and on success
								// a baseUser object. A missing field throws JSONException, which
								// ends in the generic failure toast.
								JSONObject jo = new JSONObject(responseInfo.result);
								String code = jo.getString("code");
								LogUtils.i("code:"+code);
								String errorMess = jo.getString("text");
								LogUtils.i("errorMess:"+errorMess);
								if ("0".equals(code)) {
									JSONObject object = jo.getJSONObject("baseUser");
									
									// A static field, so later screens in the same process can
									// read the id without going through the preferences.
									GTSDConstant.userId=object.getString("userId");
									String userType = object.getString("userType");
									object.getString("userId");
									editor.putString("userId", object.getString("userId"));
									editor.putString("loginName",loginName);
									editor.putString("password",password);
									editor.putString("userType", userType);

									// Managers save no extra id, and suppliers save supplierId.
									// Every other type, including an unrecognised one, must supply
									// entId, or the parse fails before anything is committed.
									if (userType.equals(GTSDConstant.manager)) {
									}else if (userType.equals(GTSDConstant.supplier)) {
										editor.putString("supplierId", object.getString("supplierId"));
									}else{
										GTSDConstant.entId=object.getString("entId");
										editor.putString("entId", object.getString("entId"));
									}
									// Committed before navigation so the next screen can read
									// userInfo; for an unrecognised type the data is still saved
									// although this screen stays open.
									editor.commit();
									
									Intent intent = new Intent();
									// Each known type opens its own main activity and finishes
									// login; group maps to the distributor screen and ent to
									// MainActivity.
									if (GTSDConstant.group.equals(userType)) {
										intent
										.setClass(LoginActivity.this,
												DistributorMainActivity.class);// P切换Activity类
										startActivity(intent);
										LoginActivity.this
												.finish();
										Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT)
										.show();
									}else if (GTSDConstant.ent.equals(userType)) {
										intent
										.setClass(LoginActivity.this,
												MainActivity.class);// P切换Activity类
										// FLAG_ACTIVITY_CLEAR_TOP removes activities above an
										// existing MainActivity in the task instead of stacking a
										// new instance.
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										LoginActivity.this
												.finish();
										Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT)
										.show();
									
									} else if (GTSDConstant.manager.equals(userType)) {
										intent
										.setClass(LoginActivity.this,
												ManagerMainActivity.class);// P切换Activity类
										startActivity(intent);
										LoginActivity.this
												.finish();
										Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT)
										.show();
									}else if (GTSDConstant.supplier.equals(userType)) {
										intent
										.setClass(LoginActivity.this,
												SupplierMainActivity.class);// P切换Activity类
										startActivity(intent);
										LoginActivity.this
												.finish();
										Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT)
										.show();
									}else {
										Toast.makeText(LoginActivity.this, "身份无法验证", Toast.LENGTH_SHORT)
										.show();
									}
									
								} else {
									// A non-"0" code shows the server's text field as the message.
									Toast.makeText(LoginActivity.this, errorMess, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								Toast.makeText(LoginActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(HttpException e, String arg1) {
							// Called when the request itself fails, such as when there is no
							// connection or an HTTP error.
							Toast.makeText(LoginActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();

						}
					});
		}
	}

	/**
	 * Returns true only when both trimmed values are non-empty; for example, a password of "   "
	 * trims to "" and fails with a prompt toast.
	 */
	private boolean checkUserInfo() {
		boolean flag = false;
		loginName = userNameText.getText()
				.toString().trim();
		password = passwordText.getText()
				.toString().trim();
		if (("").equals(loginName) || ("").equals(password)) {
			Toast.makeText(this, "请输入用户名和密码!", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}
	@OnClick(value=R.id.call_phone)
	public void callphone(View view){
		String number = callPhone.getText().toString().trim();
		// ACTION_CALL starts the call directly rather than opening the dialer, using the trimmed
		// text of the call_phone view after "tel:".
		Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+number));
		startActivity(intent);
	}
}
