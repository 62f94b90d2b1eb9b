/*
 * Fetches the partner enterprises for the logged-in user from the web service, lists them, and
 * opens the order list for the one the user taps. The layout is set in the onBeforeOnCreate hook,
 * and loading runs through initThisContent, then onAfterOnCreate, then init. ManagerMainActivity
 * calls initThisContent whenever a tab is clicked, so the list is fetched again on each visit.
 * init reads userId and userType from the "userInfo" preferences, sends a GET, and on success
 * installs an adapter over the returned BaseEnt list. Item clicks pass entId and entName to
 * ManagerOrderListActivity, and the back control wipes those same preferences before closing.
 */
package com.ralnetor.app.gtsd.activity.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.BaseTabFragmentActivity;
import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.adapter.ManagerConHzqyListAdapter;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

public class ManagerConActivity extends BaseTabFragmentActivity  {
	
	@ViewInject(R.id.manager_con_hzqy_list)
	private ListView listView;
	 
	private BitmapUtils bUtils ;

	@Override
	protected void onBeforeOnCreate() {
		// 加载contentView
		setLayoutResourceID(R.layout.manager_con_hzqy);
		// 带有FLAG_ACTIVITY_CLEAR_TOP标志启动时直接关闭
		if ((Intent.FLAG_ACTIVITY_CLEAR_TOP & getIntent().getFlags()) != 0) {
			finish();
			return;
		}
	}

	

	/**
	 * Key events go straight to the base class; as a tab inside ManagerMainActivity, the host's
	 * dispatchKeyEvent decides what Back does first.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * ManagerMainActivity's tab listener calls this on the tab that is current after a click, so
	 * every click on this tab starts a new request.
	 */
	@Override
	public void initThisContent() {
		onAfterOnCreate();
	}

	@Override
	public void onAfterOnCreate() {
		init();
	}
	@OnClick(R.id.return_back)
	public void returnBack(View view){
		//清除登录信息
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		// Clearing the whole "userInfo" file drops userId and userType together, so a later init
		// would send empty strings for both; commit writes before finish runs.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
		finish();
	}
	
	public void init(){
		// Each callback branch below dismisses this dialog, including the catch for a response
		// that cannot be parsed.
		final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(this);
		//点击其他区域不会取消
		mProgressDialog.setCanceledOnTouchOutside(false);
		// Passed to the list adapter for image loading; a new instance is made on each reload.
		bUtils = new BitmapUtils(this);
		String circleListUrl = getString(R.string.webserviceUrl)
				+ "/webservice/rest/getEntInfoListService/getEntInfoList.json";
		RequestParams params = new RequestParams();
		//获取登录信息
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		// Missing keys fall back to "", which is also what the server receives after returnBack
		// has cleared the preferences.
		String userId = sharedPreferences.getString("userId", "");
		String userType = sharedPreferences.getString("userType", "");
		params.addQueryStringParameter("userId", userId);
		params.addQueryStringParameter("userType", userType);
		HttpUtils http = new HttpUtils();
		// 1000 * 10 = 10,000 ms, so an identical GET within ten seconds may be answered from
		// xUtils' HTTP cache instead of the network.
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.send(HttpRequest.HttpMethod.GET, circleListUrl, params,
				new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> ResponseInfo) {
						// A parse error, or a null model, throws into the catch below, which shows
						// a generic failure toast instead of letting the callback crash.
						try {
							ResponseModel<BaseEnt> responseModel = JSONUtils.fromJson(ResponseInfo.result,
									new TypeToken<ResponseModel<BaseEnt>>() {
									});
							String code = responseModel.getCode();
							String message = responseModel.getMessage();
							LogUtils.i("code:" + code);
							LogUtils.i("message:" + message);
							// Only code "0" counts as success; any other code shows the server's
							// message and leaves whatever adapter the list already had.
							if ("0".equals(code)) {
								List<BaseEnt> list = responseModel.getList();
								// A new adapter replaces the old one, so each reload shows only
								// the latest server list.
								ManagerConHzqyListAdapter listAdapter = new ManagerConHzqyListAdapter(list, getLayoutInflater(), bUtils);
								listView.setAdapter(listAdapter);
								mProgressDialog.dismiss();
							} else {
								mProgressDialog.dismiss();
								Toast.makeText(ManagerConActivity.this, message, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							mProgressDialog.dismiss();
							Toast.makeText(ManagerConActivity.this, "合作企业查询失败", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						mProgressDialog.dismiss();
						Toast.makeText(ManagerConActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	@OnItemClick(R.id.manager_con_hzqy_list)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id){
		BaseEnt baseEnt = (BaseEnt)parent.getItemAtPosition(position);
		//企业id
		System.out.println(baseEnt.getEntId());
		Bundle bundle = new Bundle();
		// entId is turned into a String because ManagerOrderListActivity reads it back with
		// getStringExtra.
		bundle.putString("entId", String.valueOf(baseEnt.getEntId()));
		bundle.putString("entName", baseEnt.getEntName());
		Intent intent = new Intent();
		intent.setClass(ManagerConActivity.this, ManagerOrderListActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
