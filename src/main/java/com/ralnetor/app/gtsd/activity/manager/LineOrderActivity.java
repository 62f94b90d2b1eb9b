/*
 * Lists the orders on one road, one page at a time. onCreate takes roadId and roadCode from the
 * intent, shows the code in both title views and calls init. init requests page 1 and installs a
 * LineOrderAdapter. When the list comes to rest with its last row visible and nowPage has not
 * passed totalPage, loadNextPage requests page nowPage and appends its rows to the same adapter.
 * The nowPage and totalPage fields are the paging state shared by these methods. Every request
 * filters on today's date and isDaiFaHuo=1.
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
import com.ralnetor.app.gtsd.adapter.LineOrderAdapter;
import com.ralnetor.app.gtsd.entity.EntOrderModel;
import com.ralnetor.app.gtsd.entity.ResponseModel;
import com.ralnetor.app.gtsd.utils.DateUtil;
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

import java.util.Date;
import java.util.List;

public class LineOrderActivity extends Activity{
	@ViewInject(R.id.manager_xldd)
	private TextView lineTitle;
	@ViewInject(R.id.manager_line_list)
	private ListView listView;
    @ViewInject(R.id.line_name)
    private TextView lineName;
	private String roadId ;
	private BitmapUtils bUtils;
	/**
	 * Sent as the pageSize parameter, so each request asks for 15 rows.
	 */
	private String pageSize = "15";
	/**
	 * The next page to request: set to 1 in init and raised after a successful first load or a
	 * non-empty later one.
	 */
	private int nowPage;
	private List<EntOrderModel> list;
	/**
	 * Stays 0 until the first successful response, so scrolling cannot trigger loadNextPage before
	 * then.
	 */
	private long totalPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  MyApplication.getInstance().addActivity(this);
	  setContentView(R.layout.manager_line);
	  ViewUtils.inject(this);
	  Intent intent =getIntent();
	  roadId = intent.getStringExtra("roadId");
	  String roadCode = intent.getStringExtra("roadCode");
	  lineTitle.setText(roadCode);
	  lineName.setText(roadCode);
	  init();
	}

	public void init(){
		final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		bUtils=new BitmapUtils(this);
		 String urlString = this.getString(R.string.webserviceUrl)+"/webservice/rest/getRoadOrderService/findRoadOrder.json";
		RequestParams params = new RequestParams();
		// Reset so that a new call to init starts paging from the beginning.
		nowPage = 1;
		params.addQueryStringParameter("roadId", roadId);
		params.addQueryStringParameter("page", "1");
		params.addQueryStringParameter("pageSize", this.pageSize);
		params.addQueryStringParameter("isDaiFaHuo","1");
		// Today's date as yyyy-MM-dd, so the list covers only orders for the current day.
		params.addQueryStringParameter("orderDate", DateUtil.convertDate2DateString(new Date(), "yyyy-MM-dd"));
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(10000); // 设置缓存时间，如果少于10秒则读取缓存
		utils.send(HttpRequest.HttpMethod.GET, urlString, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ResponseModel<EntOrderModel> responseModel = JSONUtils.fromJson(responseInfo.result, new TypeToken<ResponseModel<EntOrderModel>>() {});
				String code = responseModel.getCode();
				String message = responseModel.getMessage();
				LogUtils.i("code:"+code);
				LogUtils.i("message:"+message);
				if ("0".equals(code)) {
					list = responseModel.getList();
					// Worked example: with totalPage 3, init leaves nowPage at 2; pages 2 and 3
					// each raise it, and at 4 the check 4 <= 3 stops further loads.
					totalPage = responseModel.getTotalPage();
					LineOrderAdapter lineOrderAdapter = new LineOrderAdapter(list, getLayoutInflater(), bUtils,LineOrderActivity.this);
					listView.setAdapter(lineOrderAdapter);
					mProgressDialog.dismiss();
					// Raised only after the adapter exists, so the first scroll load asks for page
					// 2.
					nowPage ++;
				}else{
					mProgressDialog.dismiss();
					// Clears any rows shown before, so an error code leaves an empty list.
					listView.setAdapter(null);
					Toast.makeText(LineOrderActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException e, String arg1) {
				mProgressDialog.dismiss();
				Toast.makeText(LineOrderActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@OnScrollStateChanged(value=R.id.manager_line_list)
	public void scrollStateChanged(AbsListView view, int scrollState){
		// 当不滚动时
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 判断是否滚动到底部
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// Pages are numbered from 1, so nowPage equal to totalPage still loads the final
				// page.
				if (nowPage<=totalPage) {
					   loadNextPage();
				}
			}
		}
	}
	
	
	public void loadNextPage(){
		final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		bUtils=new BitmapUtils(this);
		 String urlString = this.getString(R.string.webserviceUrl)+"/webservice/rest/getRoadOrderService/findRoadOrder.json";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("roadId", roadId);
		// Uses nowPage as the page number, unlike init, which always asks for page 1.
		params.addQueryStringParameter("page", String.valueOf(nowPage));
		params.addQueryStringParameter("pageSize", this.pageSize);
		params.addQueryStringParameter("isDaiFaHuo","1");
		params.addQueryStringParameter("orderDate", DateUtil.convertDate2DateString(new Date(), "yyyy-MM-dd"));
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(10000); // 设置缓存时间，如果少于10秒则读取缓存
		utils.send(HttpRequest.HttpMethod.GET, urlString, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ResponseModel<EntOrderModel> responseModel = JSONUtils.fromJson(responseInfo.result, new TypeToken<ResponseModel<EntOrderModel>>() {});
				String code = responseModel.getCode();
				String message = responseModel.getMessage();
				LogUtils.i("code:"+code);
				LogUtils.i("message:"+message);
				if ("0".equals(code)) {
					// Holds only this page; the accumulated rows live in the adapter through
					// addItem.
					list = responseModel.getList();
					// An empty page leaves nowPage unchanged, so the next stop at the bottom
					// requests the same page again.
					if (list.size()>0) {
						for (int i = 0; i < list.size(); i++) {
							((LineOrderAdapter) listView.getAdapter()).addItem(list.get(i));
						}
						((LineOrderAdapter) listView.getAdapter()).notifyDataSetChanged();
						nowPage ++;
					}
					mProgressDialog.dismiss();
				}else{
					mProgressDialog.dismiss();
					Toast.makeText(LineOrderActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException e, String arg1) {
				mProgressDialog.dismiss();
				Toast.makeText(LineOrderActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	// 返回
	@OnClick(value = R.id.back)
	public void returnBack(View v) {
		// Closes this screen and returns to the one that opened it.
		this.finish();
	}

}
