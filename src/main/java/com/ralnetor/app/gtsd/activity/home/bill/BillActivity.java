/*
 * Shows an enterprise customer's account summary and a paged list of its order history. onCreate
 * sends two independent GET requests: initActivity fills four text views with account figures, and
 * orderlist loads page 1 and installs the list adapter. When the list stops scrolling at its last
 * row, scrollStateChanged calls loadNextPage, which appends rows to that same adapter. The fields
 * nowPage and totalPage are the shared paging state: nowPage is the next page to ask for, and
 * totalPage, taken from the first page's response, caps it.
 */
package com.ralnetor.app.gtsd.activity.home.bill;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.adapter.BillOrderListAdapter;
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

import org.json.JSONObject;

public class BillActivity extends Activity{
	
	/**
	 * These views are filled by ViewUtils.inject in onCreate and are null until then.
	 */
	@ViewInject(R.id.bill_order_list)private ListView listView;
	@ViewInject(R.id.balance)private TextView balancetTextView;
	@ViewInject(R.id.not_payment_total)private TextView notPaymentTotalTextView;
	@ViewInject(R.id.period_need_payment)private TextView periodNeddPaymentTextView;
	@ViewInject(R.id.period_need_payment_time)private TextView periodNeddPaymentTimeTextView;
	/**
	 * Next page number to request; orderlist sets it to 1, and it rises by one only after a page
	 * that succeeds with rows.
	 */
	private int nowPage;
	/**
	 * Kept as a string because it goes straight into the query parameters.
	 */
	private String pageSize = "10";
	/**
	 * Stays 0 until the first page succeeds, so nowPage (at least 1) fails the nowPage<=totalPage
	 * test and no next page is requested before that.
	 */
	private long totalPage;
	/**
	 * Holds only the most recent page returned, not every row shown; the adapter keeps the
	 * accumulated rows.
	 */
	private List<CustomOrderInfo> customOrderInfoList ;
	private BitmapUtils bUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.bill);
		// Must run after setContentView so the injected ids resolve in the inflated layout, and
		// before either request touches the views.
		ViewUtils.inject(this);
		
		// Both requests are in flight together, each with its own progress dialog, and they may
		// finish in either order.
		initActivity();
		orderlist();
	}
	
	
	public void initActivity(){
		
		// Every branch of both callbacks dismisses this dialog, including parse errors and network
		// failure.
		final ProgressDialog   mProgressDialog = ProgressUtil.getProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
        String url = getString(R.string.webserviceUrl)+"/webservice/rest/placeOrderService/entAccountInfo.json";
        RequestParams params = new RequestParams();
        // The enterprise id comes from the "userInfo" preferences; if it is absent, an empty
        // string is sent.
        SharedPreferences sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String entId = sp.getString("entId", "");//企业客户ID
        params.addQueryStringParameter("entId", entId);
        HttpUtils http = new HttpUtils();
        // Identical GETs within 10 000 ms (1000*10) may be answered from the xUtils HTTP cache.
        http.configCurrentHttpCacheExpiry(1000*10);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> result) {
            	try{                    	
	                JSONObject jo = new JSONObject(result.result);
					// getString throws if "code" or "message" is missing, which sends control to
					// the catch branch below.
					String code = jo.getString("code");
					LogUtils.i("code:"+code);
					String errorMess = jo.getString("message");
					LogUtils.i("errorMess:"+errorMess);
					
					// Only the code "0" counts as success; any other code shows the server's
					// message.
					if("0".equals(code)){//查询成功
						mProgressDialog.dismiss();
						balancetTextView.setText(jo.getString("accountBalance")+"元");
						notPaymentTotalTextView.setText(jo.getString("totalUnpaid")+"元");
						periodNeddPaymentTextView.setText(jo.getString("payableThis")+"元");
						periodNeddPaymentTimeTextView.setText(jo.getString("payableThisLimit"));
					}else{
						mProgressDialog.dismiss();					
						Toast.makeText(BillActivity.this,errorMess,Toast.LENGTH_SHORT).show();
					}
            	}catch(Exception e){
					mProgressDialog.dismiss();
					Toast.makeText(BillActivity.this, "账单查询失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            	mProgressDialog.dismiss();
            	Toast.makeText(BillActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
            }
        });
	}
	
	
	@OnClick(R.id.return_back)    
    public void returnBack(View v){
		finish();
	}
	
	
	/**
	 * 异步加载第一页
	 * 初始化加载
	 */
	public void orderlist(){
		final ProgressDialog   mProgressDialog = ProgressUtil.getProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		// This BitmapUtils is handed to the adapter; loadNextPage reuses the adapter it is part
		// of.
		bUtils = new BitmapUtils(this);
		nowPage = 1;//下一页页面
        String url = getString(R.string.webserviceUrl)+"/webservice/rest/placeOrderService/orderHisList.json";
        SharedPreferences sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String entId = sp.getString("entId", "");//企业客户ID
		//参数拼接
        RequestParams params = new RequestParams();
		params.addQueryStringParameter("entId", entId);
		params.addQueryStringParameter("billQuery", "1");
		// The first page is always requested as "1"; nowPage becomes 2 only after this succeeds.
		params.addQueryStringParameter("pageNo", "1");
		params.addQueryStringParameter("pageSize", pageSize);
		
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(1000*10);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> result) {
            	ResponseModel<CustomOrderInfo> responseModel = JSONUtils.fromJson(result.result, new TypeToken<ResponseModel<CustomOrderInfo>>(){});
                String code = responseModel.getCode();
				LogUtils.i("code:"+code);				
				if("0".equals(code)){//查询成功
					mProgressDialog.dismiss();
					// Example: totalPage 3 gives page 1 here with nowPage then 2, and later
					// scrolls load pages 2 and 3; after page 3, nowPage is 4, which exceeds 3, so
					// loading stops.
					BillActivity.this.totalPage = responseModel.getTotalPage();//拼接totalpage返回总页数
					customOrderInfoList = responseModel.getList();	
					// A new adapter replaces any earlier one; loadNextPage casts the list's
					// adapter to BillOrderListAdapter, so it relies on this one.
					BillOrderListAdapter hostoryOrderListAdapter = new BillOrderListAdapter(customOrderInfoList, getLayoutInflater(),bUtils,BillActivity.this);
					listView.setAdapter(hostoryOrderListAdapter);
					((BillOrderListAdapter)listView.getAdapter()).notifyDataSetChanged();
					nowPage++;//自增下一页
					
				}else{//操作失败
					String message = responseModel.getMessage();
					LogUtils.i("message:"+message);
					mProgressDialog.dismiss();
					// With no adapter the list reports no rows, and totalPage keeps its old value,
					// so the scroll check finds no page to load.
					listView.setAdapter(null);
					Toast.makeText(BillActivity.this, message,Toast.LENGTH_SHORT).show();	
				}	               
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            	mProgressDialog.dismiss();
            	Toast.makeText(BillActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
            }
        });
        
	}
	
	
	/**
	 * 滚动到底部刷新下一页
	 */
	@OnScrollStateChanged(R.id.bill_order_list)
	public void scrollStateChanged(AbsListView view,int scrollState){
		    //已停止滚动且最后一项可见，表示已滚动到底部
			if(scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()-1){
				// The scroll test passes only when the list is idle and its last item is visible;
				// the page bound then keeps requests at or below totalPage.
				if(nowPage<=totalPage){
					loadNextPage();							
				}				
			}
		
	}
	
	
	/**
	 * 加载下一页
	 */
	public void loadNextPage(){
		final ProgressDialog   mProgressDialog = ProgressUtil.getProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		
        String url = getString(R.string.webserviceUrl)+"/webservice/rest/placeOrderService/orderHisList.json";
        SharedPreferences sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String entId = sp.getString("entId", "");//企业客户ID
        RequestParams params = new RequestParams();
		params.addQueryStringParameter("entId", entId);
		params.addQueryStringParameter("billQuery", "1");
		// Uses the shared counter, so the same page is requested again until one succeeds with
		// rows.
		params.addQueryStringParameter("pageNo", nowPage+"");
		params.addQueryStringParameter("pageSize", pageSize);
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(1000*10);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> result) {
            	ResponseModel<CustomOrderInfo> responseModel = JSONUtils.fromJson(result.result, new TypeToken<ResponseModel<CustomOrderInfo>>(){});
                String code = responseModel.getCode();
                String message = responseModel.getMessage();
				LogUtils.i("code:"+code);
				LogUtils.i("message:"+message);
				
				if("0".equals(code)){//查询成功
					// Only the rows of this page are kept in the field; they are appended one by
					// one to the adapter set up by orderlist.
					customOrderInfoList = responseModel.getList();
					// An empty page leaves nowPage unchanged, so the next scroll to the bottom
					// asks for the same page again.
					if(customOrderInfoList.size()>0){
						for (int j=0;j<customOrderInfoList.size();j++) {						
							((BillOrderListAdapter)listView.getAdapter()).addItem(customOrderInfoList.get(j));	
						}				
						((BillOrderListAdapter)listView.getAdapter()).notifyDataSetChanged();
						// Advancing only here keeps nowPage pointing at the first page not yet
						// shown.
						nowPage++;//自增下一页
					}
					mProgressDialog.dismiss();
				}else{
					mProgressDialog.dismiss();					
					// A failed later page keeps the rows already shown. The next scroll to the
					// bottom can still request nowPage again.
					Toast.makeText(BillActivity.this, message,Toast.LENGTH_SHORT).show();	
				}	               
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            	mProgressDialog.dismiss();
            	Toast.makeText(BillActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
            }
        });
        
	}

	
	
	
}
