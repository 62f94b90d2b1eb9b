/*
 * Lists the merchants belonging to the logged-in user, fetched with a GET to getEntInfoList using
 * userId, userType and entId read from the "userInfo" shared preferences. The base
 * BaseTabFragmentActivity gets the layout through onBeforeOnCreate; both onAfterOnCreate and
 * initThisContent run init, which sends the request and, on code "0", fills the ListView through
 * MerchantListAdapter. Every outcome of the request closes the progress dialog, and the failing
 * outcomes show a toast.
 */
package com.ralnetor.app.gtsd.activity.distributor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.BaseTabFragmentActivity;
import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.adapter.MerchantListAdapter;
import com.ralnetor.app.gtsd.entity.BaseEnt;
import com.ralnetor.app.gtsd.entity.ResponseModel;
import com.ralnetor.app.gtsd.utils.JSONUtils;
import com.ralnetor.app.gtsd.utils.ProgressUtil;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MyMerchantActivity extends BaseTabFragmentActivity {

	private BitmapUtils bUtils;

	@ViewInject(R.id.mymerchant_list)
	private ListView listView;

	@Override
	protected void onBeforeOnCreate() {
		// Passes the layout id to the base class instead of calling setContentView here; the
		// annotated ListView comes from this layout.
		this.setLayoutResourceID(R.layout.distributor_mymerchant);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event){
		return super.onKeyDown(keyCode,event);
	}

	@Override
	protected void onAfterOnCreate() {
		this.init();
	}
	
	@Override
	public void initThisContent() {
		this.onAfterOnCreate();
	}
	
	public void init(){//初始化
		final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(MyMerchantActivity.this);
		// Touching outside the dialog does not close it; only the callbacks below dismiss it.
		mProgressDialog.setCanceledOnTouchOutside(false);
		String url = getString(R.string.webserviceUrl) + "/webservice/rest/getEntInfoListService/getEntInfoList.json";
		RequestParams params = new RequestParams();
		// 获取程序UserInfo里面的sharedPreferences
		SharedPreferences sharedPreferences = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// 取出数据
		String userId = sharedPreferences.getString("userId",""); // 参数二 如果没有找到,则返回默认值
		// Missing preference keys give empty strings, which are still sent as query parameters.
		String userType = sharedPreferences.getString("userType",""); 
		String entId = sharedPreferences.getString("entId",""); 
		params.addQueryStringParameter("userId", userId);
		params.addQueryStringParameter("userType", userType);
		params.addQueryStringParameter("entId", entId);
		HttpUtils http = new HttpUtils();
		// Sets the xUtils response cache expiry for this HttpUtils to 10000 ms, i.e. ten seconds.
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.GET,url,params,
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
					
				// Parsing and adapter setup sit inside the try, so a malformed body or a null
				// parse result ends in the generic "merchant query failed" toast rather than an
				// uncaught exception.
				try {
					ResponseModel<BaseEnt> responseModel = JSONUtils.fromJson(responseInfo.result, new TypeToken<ResponseModel<BaseEnt>>() {});
					String code = responseModel.getCode();
					String message = responseModel.getMessage();
					LogUtils.i("code:"+code);
					LogUtils.i("message:"+message);
					// Only code "0" counts as success; any other code shows the server's message
					// text.
					if("0".equals(code)){
						List<BaseEnt> entList = responseModel.getList();
						MerchantListAdapter merchantListAdapter = new MerchantListAdapter(entList,MyMerchantActivity.this.getLayoutInflater(),bUtils);
						listView.setAdapter(merchantListAdapter);
						
						mProgressDialog.dismiss();
					}else{
						mProgressDialog.dismiss();
						Toast.makeText(MyMerchantActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					mProgressDialog.dismiss();
					Toast.makeText(MyMerchantActivity.this, "商户查询失败" , Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Transport failures such as timeouts come here instead of onSuccess, and show the
				// fixed network-error toast.
				mProgressDialog.dismiss();
				Toast.makeText(MyMerchantActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
			}
		}
				);

	}

}
