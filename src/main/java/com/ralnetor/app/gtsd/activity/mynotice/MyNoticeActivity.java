/*
 * Shows the current user's notices in an expandable list, one group per notice, and reports a
 * notice as read to the server when an unread group is tapped. onCreate starts the load in
 * initThisContent and then clears the "mynotice" preferences. On a "0" reply with at least one
 * notice, listeners are set on the list. The click listener calls readData for notices whose
 * readFlag is "0", and the expand listener keeps at most one group open.
 */
package com.ralnetor.app.gtsd.activity.mynotice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.adapter.ExpandableListAdapter;
import com.ralnetor.app.gtsd.entity.BaseNotice;
import com.ralnetor.app.gtsd.entity.ResponseModel;
import com.ralnetor.app.gtsd.utils.JSONUtils;
import com.ralnetor.app.gtsd.utils.MyApplication;
import com.ralnetor.app.gtsd.utils.ProgressUtil;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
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

import java.util.List;

public class MyNoticeActivity extends Activity {

	private BitmapUtils bUtils;
	@ViewInject(R.id.mynotice_list)
	private ExpandableListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.mynotice_main);
		ViewUtils.inject(this);
		// initThisContent only sends the request, so the preferences below are cleared right away,
		// before any reply arrives.
		initThisContent();
		// 界面初始化完成后清空数据
		SharedPreferences mynotice = this.getSharedPreferences("mynotice",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = mynotice.edit();
		editor.clear();
		editor.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void initThisContent() {
		final ProgressDialog mProgressDialog = ProgressUtil
				.getProgressDialog(MyNoticeActivity.this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		String url = getString(R.string.webserviceUrl)
				+ "/webservice/rest/userNoticeService/getMyNotice.json";
		RequestParams params = new RequestParams();
		String userId = getSharedPreferences("userInfo", MODE_PRIVATE)
				.getString("userId", "");
		// The user id comes from the "userInfo" preferences and is sent as "" if none was saved.
		params.addQueryStringParameter("userId", userId);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// 获取到数据显示
						try {
							ResponseModel<BaseNotice> responseModel = JSONUtils.fromJson(result.result, new TypeToken<ResponseModel<BaseNotice>>(){});
							String code = responseModel.getCode();
							String message = responseModel.getMessage();
							LogUtils.i("code:" + code);
							LogUtils.i("message:" + message);
							if ("0".equals(code)) {
								final List<BaseNotice> list = responseModel.getList();
								// With an empty list only a message is shown; no adapter is set
								// and no listeners are added.
								if (list.size() < 1) {
									mProgressDialog.dismiss();
									Toast.makeText(MyNoticeActivity.this,
											"未查询到公告数据", Toast.LENGTH_SHORT).show();
								} else {
									ExpandableListAdapter mynoticeListAdapter = new ExpandableListAdapter(
											list, getLayoutInflater(), bUtils,
											MyNoticeActivity.this);
									// Passing null removes the default expand arrow drawn beside
									// each group.
									listView.setGroupIndicator(null);
									listView.setAdapter(mynoticeListAdapter);
									mProgressDialog.dismiss();
									listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
										@Override
										public boolean onGroupClick(ExpandableListView parent,
												View v, int groupPosition, long id) {
											// The list is the final one captured from this reply,
											// the same object given to the adapter, so
											// groupPosition indexes the same notice the user
											// tapped.
											if ("0".equals(list.get(groupPosition).getReadFlag())) {
												readData(list.get(groupPosition).getNoticeId());
											}
											// Returning false leaves expand and collapse to
											// ExpandableListView, so one tap both reports the read
											// and toggles the group.
											return false;
										}
									});
									listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
									
										@Override
										public void onGroupExpand(int groupPosition) {
											// Collapses every group except the one just opened.
											// Example: with 4 notices, expanding group 2 collapses
											// groups 0, 1 and 3, so at most one stays open.
											for(int i = 0; i < list.size();i++){
												if(groupPosition!=i){
													listView.collapseGroup(i);
												}
											}
										}
									});
								}

							} else {
								mProgressDialog.dismiss();
								Toast.makeText(MyNoticeActivity.this, message,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							mProgressDialog.dismiss();
							Toast.makeText(MyNoticeActivity.this, "公告查询失败",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						mProgressDialog.dismiss();
						Toast.makeText(MyNoticeActivity.this, "哎呀！！网络太不给力了！！！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/*
	 * 返回键
	 */
	@OnClick(R.id.return_back)
	public void returnBack(View v) {
		this.finish();
	}
	/*
	 * 访问服务：修改公告读取状态  
	 */
	public void readData(String noticeId){
		String url2 = getString(R.string.webserviceUrl)
				+ "/webservice/rest/userNoticeService/getNoticeContent.json";
		RequestParams params2 = new RequestParams();
		// Only the server is told; nothing here changes readFlag in the local list, so each later
		// tap on the same notice sends the request again.
		params2.addQueryStringParameter("noticeId", noticeId);
		HttpUtils http2 = new HttpUtils();
		http2.configCurrentHttpCacheExpiry(10000);
		http2.send(HttpRequest.HttpMethod.GET, url2, params2, new RequestCallBack<String>() {
			// The reply is ignored on both success and failure, so the user sees no result of this
			// call.
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				//选择公告后不需要做啥
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
}
