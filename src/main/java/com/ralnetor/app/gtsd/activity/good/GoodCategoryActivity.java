/*
 * Shows product categories in a grid, fetched from findParaCategory with parentId "0", and opens
 * GoodActivity for a tapped category. onCreate injects the views, then initActivity sends the
 * request and on code "0" fills the grid through GoodCategoryListAdapter, recording totalPage and
 * moving nowPage to 2. The scroll handler calls loadNextPage when the last item is visible while
 * nowPage does not exceed totalPage.
 */
package com.ralnetor.app.gtsd.activity.good;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.adapter.GoodCategoryListAdapter;
import com.ralnetor.app.gtsd.entity.GoodCategory;
import com.ralnetor.app.gtsd.entity.ParaCategory;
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
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnScrollStateChanged;

import java.util.List;

public class GoodCategoryActivity extends Activity{


	private BitmapUtils bUtils;

	private List<ParaCategory> paraCategorieList;

	@ViewInject(R.id.down_good_category_grid) 
	private GridView gridView;

	/**
	 * Page count reported by the last successful response; it starts at 0 and an error code leaves
	 * it unchanged.
	 */
	private long totalPage;

	/**
	 * Set to 1 before the request and to 2 after a successful one; nothing else changes it.
	 */
	private int nowPage;
	
	private String pageSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MyApplication.getInstance().addActivity(this); 

		setContentView(R.layout.good_category);

		ViewUtils.inject(this); // 注入view和事件

		//初始化
		this.initActivity();
	}

	public void initActivity(){
        
		final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(GoodCategoryActivity.this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		
		bUtils = new BitmapUtils(this);
		// Reset before the request, so a repeated call starts from page 1 again.
		nowPage = 1;

		String url = getString(R.string.webserviceUrl) + "/webservice/rest/getParaCategoryService/findParaCategory.json";
		RequestParams params = new RequestParams();
		// parentId is the only query parameter; no page or pageSize is sent.
		params.addQueryStringParameter("parentId", "0");
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.GET,url,params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						ResponseModel<ParaCategory> responseModel = JSONUtils.fromJson(responseInfo.result, new TypeToken<ResponseModel<ParaCategory>>() {});

						String code = responseModel.getCode();
						String message = responseModel.getMessage();
						LogUtils.i("code:"+code);
						LogUtils.i("message:"+message);
						if("0".equals(code)){
						// Stored before the dialog is closed; it is what lets the scroll handler
						// decide whether more pages exist.
						totalPage = responseModel.getTotalPage();
						mProgressDialog.dismiss();
						paraCategorieList = responseModel.getList();
						
						GoodCategoryListAdapter goodCategoryListAdapter = new GoodCategoryListAdapter(paraCategorieList,GoodCategoryActivity.this.getLayoutInflater(),bUtils);
						gridView.setAdapter(goodCategoryListAdapter);
						nowPage = nowPage + 1;
						}else{
							mProgressDialog.dismiss();
							// An error code clears the grid and shows the server's message.
							GoodCategoryActivity.this.gridView.setAdapter(null);
							Toast.makeText(GoodCategoryActivity.this, message, Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						mProgressDialog.dismiss();
						Toast.makeText(GoodCategoryActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
					}
				}
		);

	}

	@OnScrollStateChanged(R.id.down_good_category_grid)
	public void scrollStateChanged(AbsListView view, int scrollState){
		//当GridView滚动到最后一行时，加载更多记录
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()-1){
			// After a first successful load nowPage is 2, so a response reporting totalPage 2 or
			// more lets a scroll to the end call loadNextPage, and a totalPage of 1 never does.
			if(nowPage <= totalPage){
				loadNextPage();
			}
		}
	}
	public void loadNextPage(){
		

	}
	@OnClick(R.id.btn_back)
	public void returnBack(View view){
		finish();
	}
	//进入分类商品列表
	@OnItemClick(R.id.down_good_category_grid)
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Items from the adapter are read as GoodCategory here, although the list handed to the
		// adapter holds ParaCategory.
		GoodCategory goodCategory = (GoodCategory) parent.getItemAtPosition(position);

		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		// The id is sent as a string because GoodActivity reads it with getStringExtra; no "type"
		// extra is set, so GoodActivity opens in search mode for this category.
		bundle.putString("categoryId", String.valueOf(goodCategory.getCategoryId()));
		bundle.putString("categoryName", goodCategory.getCategoryName());
		intent.setClass(GoodCategoryActivity.this, GoodActivity.class);
		intent.putExtras(bundle);
		GoodCategoryActivity.this.startActivity(intent); 
	}
}
