/*
 * Shows the signed-in enterprise's past orders as a list that loads more pages as the user
 * scrolls, and opens one order's details on tap. initThisContent fetches page 1 for the "entId"
 * stored in "userInfo" preferences and builds the adapter. It also sets nowPage and totalPage,
 * which scrollStateChanged then reads to decide whether to call loadNextPage. loadNextPage appends
 * each further page to that same adapter, so it relies on page 1 having installed a
 * HostoryOrderListAdapter first.
 */
package com.ralnetor.app.gtsd.activity.historyorder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.BaseTabFragmentActivity;
import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.adapter.HostoryOrderListAdapter;
import com.ralnetor.app.gtsd.entity.CustomOrderInfo;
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
import com.lidroid.xutils.view.annotation.event.OnScrollStateChanged;

import java.util.List;

/**
 * Activity whose layout is set before creation and whose list view and list events are bound
 * through xUtils annotations.
 */
public class HistoryOrderAvtivity extends BaseTabFragmentActivity {
	/**
	 * Holds the rows of the most recent response only, not the whole list shown, because each page
	 * replaces it.
	 */
	private List<CustomOrderInfo> customOrderInfoList;

	/**
	 * Sent as the pageSize query parameter on every request.
	 */
	private String pageSize = "10";

	@ViewInject(R.id.hostoryorder_list)
	private ListView listView;

	private BitmapUtils bUtils;
	
	/**
	 * Number of the next page to request: 1 before the first load, then advanced only after a
	 * page's rows reach the adapter.
	 */
	private int nowPage;
	
	/**
	 * Page count reported by the server; set to 0 on an error code so the scroll check never loads
	 * more.
	 */
	private long totalPage;

	@Override
	protected void onBeforeOnCreate() {
		setLayoutResourceID(R.layout.hostoryorder_main);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initThisContent() {

		// The dialog is dismissed in every callback branch below, and touching outside it cannot
		// close it.
		final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(HistoryOrderAvtivity.this);
		mProgressDialog.setCanceledOnTouchOutside(false);

		bUtils = new BitmapUtils(HistoryOrderAvtivity.this);
		
		// Reset so the first successful load leaves nowPage at 2, ready for loadNextPage.
		this.nowPage=1;

		String url = getString(R.string.webserviceUrl) + "/webservice/rest/placeOrderService/orderHisList.json";
		String entId = getSharedPreferences("userInfo",MODE_PRIVATE).getString("entId", "");

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("entId", entId);
		// The first request always asks for page 1, whatever nowPage holds.
		params.addQueryStringParameter("pageNo", "1");
		params.addQueryStringParameter("pageSize", pageSize);

		HttpUtils http = new HttpUtils();
		// Sets the HTTP cache expiry to 10000 for this HttpUtils instance.
		http.configCurrentHttpCacheExpiry(10000);

		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String resultJson = responseInfo.result;
				
				TypeToken<ResponseModel<CustomOrderInfo>> typeToken = new TypeToken<ResponseModel<CustomOrderInfo>>() {};
				
				ResponseModel<CustomOrderInfo> model = JSONUtils.fromJson(resultJson, typeToken);
				String code = model.getCode();
				LogUtils.i("code:" + code);
				// A code of "0" is the only value treated as success; any other code shows the
				// server's message instead.
				if ("0".equals(code)) {

					mProgressDialog.dismiss();
					
					HistoryOrderAvtivity.this.totalPage = model.getTotalPage();

					HistoryOrderAvtivity.this.customOrderInfoList = model.getList();

					HostoryOrderListAdapter hostoryOrderListAdapter = new HostoryOrderListAdapter(
							HistoryOrderAvtivity.this.customOrderInfoList, getLayoutInflater(),
							bUtils,HistoryOrderAvtivity.this);

					listView.setAdapter(hostoryOrderListAdapter);
					
					((HostoryOrderListAdapter)listView.getAdapter()).notifyDataSetChanged();   
                    
					// For example, with totalPage 3, nowPage goes 1 to 2 here, then to 3 and 4 in
					// loadNextPage, and the scroll check stops at 4.
					HistoryOrderAvtivity.this.nowPage=HistoryOrderAvtivity.this.nowPage+1;

				} else {

					String message = model.getMessage();
					LogUtils.i("message:" + message);
					mProgressDialog.dismiss();
					// Clears any rows left from an earlier load.
					listView.setAdapter(null);
					HistoryOrderAvtivity.this.totalPage = 0;
					Toast.makeText(HistoryOrderAvtivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException httException, String arg0) {
				mProgressDialog.dismiss();
				// Shows a fixed toast; nowPage, totalPage and the adapter are left unchanged.
				Toast.makeText(HistoryOrderAvtivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	@OnScrollStateChanged(R.id.hostoryorder_list)
	public void scrollStateChanged(AbsListView view, int scrollState){
		
		   // Fires only once scrolling has stopped with the last row of the list visible.
		   if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) { 
				
			   // Loads again while the next page number does not exceed the total.
			   if(nowPage<=totalPage){
		        this.loadNextPage();
			   }
		   }  
	}
	
	
    /**
     * Requests page nowPage and adds its rows to the adapter built in initThisContent.
     */
    public void loadNextPage(){
    	
    	final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(HistoryOrderAvtivity.this);
    	mProgressDialog.setCanceledOnTouchOutside(false);
    	
    	String url = getString(R.string.webserviceUrl) + "/webservice/rest/placeOrderService/orderHisList.json";
		String entId = getSharedPreferences("userInfo",MODE_PRIVATE).getString("entId", "");

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("entId", entId);
		params.addQueryStringParameter("pageNo", nowPage+"");
		params.addQueryStringParameter("pageSize", pageSize);

		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		
		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException httException, String arg0) {
				mProgressDialog.dismiss();
				Toast.makeText(HistoryOrderAvtivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			    String resultJson = responseInfo.result;
				
				TypeToken<ResponseModel<CustomOrderInfo>> typeToken = new TypeToken<ResponseModel<CustomOrderInfo>>() {};
				
				ResponseModel<CustomOrderInfo> model = JSONUtils.fromJson(resultJson, typeToken);
				String code = model.getCode();
				String message = model.getMessage();
				LogUtils.i("code:" + code);
				LogUtils.i("message:" + message);
				
				if ("0".equals(code)) {
					
					HistoryOrderAvtivity.this.customOrderInfoList = model.getList();
					
					// An empty page adds nothing and leaves nowPage unchanged, so the next scroll
					// to the end asks for the same page again.
					if(HistoryOrderAvtivity.this.customOrderInfoList.size()>0){
					    for (int i = 0; i < customOrderInfoList.size(); i++) {
						    ((HostoryOrderListAdapter)listView.getAdapter()).addItem(customOrderInfoList.get(i));
					    }
					   
                       ((HostoryOrderListAdapter)listView.getAdapter()).notifyDataSetChanged();
					   HistoryOrderAvtivity.this.nowPage=HistoryOrderAvtivity.this.nowPage+1;
					}
					
					mProgressDialog.dismiss();  

				} else {
					mProgressDialog.dismiss();
					// A non-"0" code on a later page keeps the rows already shown.
					Toast.makeText(HistoryOrderAvtivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}
			
		});
    	
    	
    }

	
	@OnItemClick(R.id.hostoryorder_list)
	public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id){
		// The item comes from the adapter and is passed under the key "customOrderInfo", the key
		// HistoryOrderInfoAvtivity reads it back with.
		CustomOrderInfo customOrderInfo = (CustomOrderInfo)parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("customOrderInfo", customOrderInfo);
		Intent intent = new Intent();
		intent.setClass(this, HistoryOrderInfoAvtivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		
	}

}
