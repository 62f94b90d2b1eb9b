/*
 * Shows the paged order history for one enterprise, using the entId and entName extras sent by
 * ManagerConActivity. onCreate injects views, sets the name header and calls init, which requests
 * page 1 and installs a new ManagerOrderListAdapter; nowPage then holds the next page to fetch.
 * When the list stops scrolling with its last row visible and nowPage is not past totalPage,
 * loadNextPage requests that page and appends its rows to the same adapter. Both requests go to
 * the same endpoint with pageSize 15 and needCustomConfirm set to 1.
 */
package com.ralnetor.app.gtsd.activity.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.adapter.ManagerOrderListAdapter;
import com.ralnetor.app.gtsd.entity.CustomOrderInfo;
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
import com.lidroid.xutils.view.annotation.event.OnScrollStateChanged;

import java.util.List;

public class ManagerOrderListActivity extends Activity {

	/**
	 * Read as a String from the extras and sent unchanged as the entId query parameter.
	 */
	private String entId;

	private String entName;

	/**
	 * The next page to request: init sets it to 1, and each load that returns rows adds one.
	 */
	private int nowPage;

	private String pageSize = "15";

	/**
	 * Taken from the first successful response and 0 until then, so a scroll before init finishes
	 * cannot page, because nowPage 1 <= 0 is false.
	 */
	private long totalPage;
	
	@ViewInject(R.id.manager_ent_con_list)
	private ListView listView;
	
	@ViewInject(R.id.manager_hzqy_name)
	private TextView hzqyName;
	
	private BitmapUtils bUtils ;
	
	/**
	 * Holds only the last page received; the adapter holds every row shown.
	 */
	private List<CustomOrderInfo> customOrderInfoList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.manager_con_hzqy_order);
		// Injection must come before hzqyName and listView are used.
		ViewUtils.inject(this);
		Intent intent = getIntent();
		entId = intent.getStringExtra("entId");
		entName = intent.getStringExtra("entName");
		//设置企业名称
		hzqyName.setText(entName);
		init();
	}

	public void init() {
		final ProgressDialog mProgressDialog = ProgressUtil
				.getProgressDialog(this);
		// 点击其他区域不会取消
		mProgressDialog.setCanceledOnTouchOutside(false);
		bUtils = new BitmapUtils(this);
		String orderListUrl = getString(R.string.webserviceUrl)
				+ "/webservice/rest/placeOrderService/orderHisList.json";
		RequestParams params = new RequestParams();
		//加载第一页
		nowPage = 1;
		params.addQueryStringParameter("entId", entId);
		params.addQueryStringParameter("pageNo", "1");
		params.addQueryStringParameter("pageSize",pageSize);
		params.addQueryStringParameter("needCustomConfirm", "1");
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.send(HttpRequest.HttpMethod.GET, orderListUrl, params,
				new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> ResponseInfo) {
						 ResponseModel<CustomOrderInfo> responseModel = JSONUtils.fromJson(ResponseInfo.result,
								new TypeToken<ResponseModel<CustomOrderInfo>>() {
								});
						String code = responseModel.getCode();
						String message = responseModel.getMessage();
						LogUtils.i("code:" + code);
						LogUtils.i("message:" + message);
						// On success the adapter is replaced and nowPage goes from 1 to 2. On an
						// error code the list is cleared, while a network failure leaves it as it
						// was.
						if ("0".equals(code)) {
							customOrderInfoList = responseModel.getList();
							totalPage = responseModel.getTotalPage();
							ManagerOrderListAdapter entConOrderListAdapter = new ManagerOrderListAdapter(customOrderInfoList,getLayoutInflater(), bUtils, ManagerOrderListActivity.this);
							listView.setAdapter(entConOrderListAdapter);
							mProgressDialog.dismiss();
							nowPage++;
						} else {
							mProgressDialog.dismiss();
							listView.setAdapter(null);
							Toast.makeText(ManagerOrderListActivity.this, message, Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						mProgressDialog.dismiss();
						Toast.makeText(ManagerOrderListActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	@OnScrollStateChanged(R.id.manager_ent_con_list)
	public void scrollStateChanged(AbsListView view,int scrollState){
		// Fires only when scrolling has stopped on the final row; for example, with 15 rows, last
		// visible position 14 equals count - 1.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == (view.getCount() - 1)) {
			// With totalPage 3, pages 1 to 3 load, then nowPage becomes 4 and paging stops.
			if (nowPage <= totalPage) {
				loadNextPage();
			}
		}
	}
	
	public void loadNextPage(){
		final ProgressDialog mProgressDialog = ProgressUtil
				.getProgressDialog(this);
		// 点击其他区域不会取消
		mProgressDialog.setCanceledOnTouchOutside(false);
		bUtils = new BitmapUtils(this);
		String orderListUrl = getString(R.string.webserviceUrl)
				+ "/webservice/rest/placeOrderService/orderHisList.json";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("entId", entId);
		// nowPage only advances after a page arrives with rows, so a page that failed is asked for
		// again at the next stop at the bottom.
		params.addQueryStringParameter("pageNo", String.valueOf(nowPage));
		params.addQueryStringParameter("pageSize",pageSize);
		params.addQueryStringParameter("needCustomConfirm", "1");
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.send(HttpRequest.HttpMethod.GET, orderListUrl, params,
				new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> ResponseInfo) {
						 ResponseModel<CustomOrderInfo> responseModel = JSONUtils.fromJson(ResponseInfo.result,
								new TypeToken<ResponseModel<CustomOrderInfo>>() {
								});
						String code = responseModel.getCode();
						String message = responseModel.getMessage();
						LogUtils.i("code:" + code);
						LogUtils.i("message:" + message);
						if ("0".equals(code)) {
							customOrderInfoList = responseModel.getList();
							// An empty page adds nothing and leaves nowPage as it is.
							if (customOrderInfoList.size() > 0) {
								for(int i = 0 ;i < customOrderInfoList.size(); i++){
									// Rows are appended to the adapter that init installed, and
									// one notifyDataSetChanged after the loop redraws them all.
									ManagerOrderListAdapter entConOrderListAdapter = (ManagerOrderListAdapter)listView.getAdapter(); 
									entConOrderListAdapter.addItem(customOrderInfoList.get(i));
								}
								ManagerOrderListAdapter entConOrderListAdapter = (ManagerOrderListAdapter)listView.getAdapter();
								entConOrderListAdapter.notifyDataSetChanged();
								nowPage ++;
							}
							mProgressDialog.dismiss();
						} else {
							mProgressDialog.dismiss();
							// An error on a later page keeps every order already shown.
							Toast.makeText(ManagerOrderListActivity.this, message, Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						mProgressDialog.dismiss();
						Toast.makeText(ManagerOrderListActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
					}
				});
	}
	//返回按钮
	@OnClick(R.id.return_back)
	public void returnBack(View view){
		// Only closes this screen; unlike ManagerConActivity's back control, the login preferences
		// are left untouched.
		finish();
	}
	
	
}
