/*
 * Shows the enterprise's orders awaiting customer confirmation as a list that loads more pages as
 * it scrolls. init fetches page 1 from orderHisList.json and installs an EntConOrderListAdapter.
 * When the list comes to rest with its last row visible, scrollStateChanged calls loadNextPage,
 * which fetches the page named by nowPage and appends its rows to that same adapter. nowPage and
 * totalPage are the shared paging state: nowPage names the next page to request and moves forward
 * only after the server accepts a page.
 */
package com.ralnetor.app.gtsd.activity.home.entcon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.adapter.EntConOrderListAdapter;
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

public class EntConActivity extends Activity{
	
	@ViewInject(R.id.ent_con_list)
	private ListView listView;
	
	private List<CustomOrderInfo> customOrderInfoList;
	private BitmapUtils bUtils;
	/**
	 * Kept as a string because it is sent directly as the pageSize query parameter on every
	 * request.
	 */
	private String pageSize="10";
	private String entId;
	/**
	 * Next page to request. With totalPage 3, init leaves it at 2 and two further loads take it to
	 * 4; because 4 > 3, scrolling then fetches nothing more.
	 */
	private int nowPage;
	/**
	 * Page count reported with the first page. It stays 0 until then, so scrolling before init
	 * succeeds fetches nothing, because nowPage 1 > 0.
	 */
	private long totalPage;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.ent_con);
		ViewUtils.inject(this);
		init();
		
	}
	public void init(){
		final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(this);
		bUtils = new BitmapUtils(this);
		
		String url= getString(R.string.webserviceUrl)+"/webservice/rest/placeOrderService/orderHisList.json";
		RequestParams params = new RequestParams();
		// The enterprise id is read once and kept in a field, so every later page request uses the
		// same id.
		entId = getSharedPreferences("userInfo", MODE_PRIVATE).getString("entId","");
		nowPage=1;
		params.addQueryStringParameter("entId", entId);
		params.addQueryStringParameter("pageNo", "1");
		params.addQueryStringParameter("pageSize", pageSize);
		params.addQueryStringParameter("needCustomConfirm", "1");
		HttpUtils http = new HttpUtils();
		// xUtils caches GET responses, and this keeps identical requests cached for 1000 * 10 ms,
		// that is 10 seconds.
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						
						ResponseModel<CustomOrderInfo> responseModel = JSONUtils.fromJson(result.result,new TypeToken<ResponseModel<CustomOrderInfo>>(){});
						String code = responseModel.getCode();
						String message= responseModel.getMessage();
						LogUtils.i("code:"+code);
						LogUtils.i("message:"+message);
						// Code "0" means success. The first page then replaces any earlier adapter
						// and records the total page count.
						if("0".equals(code)){
							customOrderInfoList = responseModel.getList();
							totalPage =responseModel.getTotalPage();
							EntConOrderListAdapter entConOrderListAdapter = new EntConOrderListAdapter(customOrderInfoList, getLayoutInflater(), bUtils, EntConActivity.this);
							listView.setAdapter(entConOrderListAdapter);
							mProgressDialog.dismiss();
							// Page 1 is done, so the next scroll-triggered request asks for page
							// 2.
							nowPage=nowPage+1;
							
						}else{
							mProgressDialog.dismiss();
							// Clears the list so that no stale rows stay on screen next to the
							// server's error message.
							listView.setAdapter(null);
							Toast.makeText(EntConActivity.this, message, Toast.LENGTH_SHORT).show();
						}
							
							
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						 mProgressDialog.dismiss();
						 Toast.makeText(EntConActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
					}
				});
	}
	@OnScrollStateChanged(R.id.ent_con_list)
	 public void scrollStateChanged(AbsListView view, int scrollState) {
	        // Continues only when scrolling has stopped and the last row is on screen; with 10
	        // rows, the last visible position must be 9.
	        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() -1 ){  
	           //最后一条可以显示的时候也是等于View的项数-1  
	        } else {  
	            return;  
	        }
	        // The bound is inclusive, so the last page itself is still fetched.
	        if(nowPage<=totalPage){
	        	loadNextPage();
	        }
	        
	    }  
	/**
	 * Relies on the adapter installed by init's success path, because new rows are appended to it
	 * through a cast rather than replacing it.
	 */
	public void loadNextPage(){
		final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		bUtils = new BitmapUtils(this);
		
		String url= getString(R.string.webserviceUrl)+"/webservice/rest/placeOrderService/orderHisList.json";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("entId", entId);
		params.addQueryStringParameter("pageNo", nowPage+"");
		params.addQueryStringParameter("pageSize", pageSize);
		params.addQueryStringParameter("needCustomConfirm", "1");
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						
						ResponseModel<CustomOrderInfo> responseModel = JSONUtils.fromJson(result.result,new TypeToken<ResponseModel<CustomOrderInfo>>(){});
						String code = responseModel.getCode();
						String message= responseModel.getMessage();
						LogUtils.i("code:"+code);
						LogUtils.i("message:"+message);
						if("0".equals(code)){
							customOrderInfoList = responseModel.getList();
							// An empty page leaves nowPage unchanged, so the next scroll to the
							// bottom requests the same page again.
							if(customOrderInfoList.size()>0){
								for (int i = 0; i < customOrderInfoList.size(); i++) {
									((EntConOrderListAdapter) listView.getAdapter()).addItem( customOrderInfoList.get(i));
								}
								((EntConOrderListAdapter) listView.getAdapter()).notifyDataSetChanged();
								
								nowPage=nowPage+1;
							}
								
							mProgressDialog.dismiss();
						}else{
							mProgressDialog.dismiss();
							Toast.makeText(EntConActivity.this, message, Toast.LENGTH_SHORT).show();
						}
							
							
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						 mProgressDialog.dismiss();
						 Toast.makeText(EntConActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * Closes this screen when the title-bar back button is tapped.
	 */
	@OnClick(R.id.title_back)
	public void returnBack(View v){
		finish();
	}
}
