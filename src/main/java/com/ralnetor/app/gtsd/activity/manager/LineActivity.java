/*
 * Lists the road lines for the signed-in user. The base-class hooks initThisContent and
 * onAfterOnCreate both lead to init. init reads userId from the "userInfo" preferences saved at
 * login, fetches the roads with a GET and, on code "0", binds them to the list through
 * ManagerLineAdapter. Tapping a row opens LineOrderActivity with that road's id and code.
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
import com.ralnetor.app.gtsd.adapter.ManagerLineAdapter;
import com.ralnetor.app.gtsd.entity.BaseRoadType;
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
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

public class LineActivity extends BaseTabFragmentActivity {
	@ViewInject(R.id.line_main_list)
	private ListView listView;
	/**
	 * Created in init and handed to the adapter for its image loading.
	 */
	private BitmapUtils bUtils;
	@Override
	protected void onBeforeOnCreate() {
		// Only supplies the layout resource id to the base class.
		this.setLayoutResourceID(R.layout.line_main);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initThisContent() {
		onAfterOnCreate();
	}

	@Override
	public void onAfterOnCreate() {
		init();
	}

	public void init(){
		// Dismissed on every outcome: success, error code, parse exception and network failure.
		final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		bUtils=new BitmapUtils(this);
		String urlString = this.getString(R.string.webserviceUrl)+"/webservice/rest/getRoadService/findRoad.json";
		RequestParams params = new RequestParams();
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo",
				Activity.MODE_PRIVATE);
		// Falls back to "" when login never stored an id, and the request is still sent with that
		// empty value.
		String userId = sharedPreferences.getString("userId", "");
		params.addQueryStringParameter("userId", userId);
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(10000); // 设置缓存时间，如果少于10秒则读取缓存
		utils.send(HttpRequest.HttpMethod.GET, urlString, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Any parse or shape error, including a null list reaching the adapter, is
					// caught below and reported as a failed road query.
					ResponseModel<BaseRoadType> responseModel = JSONUtils.fromJson(responseInfo.result, new TypeToken<ResponseModel<BaseRoadType>>() {});
					String code = responseModel.getCode();
					String message = responseModel.getMessage();
					LogUtils.i("code:"+code);
					LogUtils.i("message:"+message);
					// A non-"0" code leaves any earlier adapter in place and shows the server
					// message.
					if ("0".equals(code)) {
						List<BaseRoadType> list = responseModel.getList();
						ManagerLineAdapter managerLineAdapter = new ManagerLineAdapter(list, getLayoutInflater(), bUtils);
						listView.setAdapter(managerLineAdapter);
						mProgressDialog.dismiss();
					}else{
						mProgressDialog.dismiss();
						Toast.makeText(LineActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					mProgressDialog.dismiss();
					Toast.makeText(LineActivity.this, "线路查询失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException e, String arg1) {
				mProgressDialog.dismiss();
				Toast.makeText(LineActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();

			}
		});
	}
	@OnItemClick(value=R.id.line_main_list)
	public void onItemClick(AdapterView<?> parent, View view,int position, long id){
		// 获取选择项的数据
		BaseRoadType baseRoadType = (BaseRoadType) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		
		// String.valueOf turns the id into text because LineOrderActivity reads roadId with
		// getStringExtra.
		bundle.putString("roadId", String.valueOf(baseRoadType.getRoadId()));
		bundle.putString("roadCode", baseRoadType.getRoadCode());
		Intent intent = new Intent();
		intent.setClass(this, LineOrderActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
