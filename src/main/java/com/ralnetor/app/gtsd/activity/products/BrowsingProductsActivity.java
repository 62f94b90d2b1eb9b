/*
 * Shows a grid of product categories fetched from the web service, and opens the goods screen for
 * the category the user taps. initThisContent sends a GET with parentId set to 0. When the
 * answer's code is "0", it binds the returned list to the grid through GoodCategoryListAdapter.
 * Any other code, or a network failure, dismisses the progress dialog and shows a toast.
 * onItemClick reads the tapped category back from the grid's adapter and passes its id and name to
 * GoodActivity in a Bundle.
 */
package com.ralnetor.app.gtsd.activity.products;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.BaseTabFragmentActivity;
import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.good.GoodActivity;
import com.ralnetor.app.gtsd.adapter.GoodCategoryListAdapter;
import com.ralnetor.app.gtsd.entity.ParaCategory;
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

/***
 * 商品展示类
 */
public class BrowsingProductsActivity extends BaseTabFragmentActivity{
	/**
	 * Replaced by each successful response, and handed straight to the grid's adapter.
	 */
	private List<ParaCategory> paraCategorieList;
	private int nowPage;
	private String pageSize;
	private BitmapUtils bUtils;
	@ViewInject(R.id.browsing_good_category_grid) private GridView gridView;

	@Override
	protected void onBeforeOnCreate() {
		this.setLayoutResourceID(R.layout.browsingproducts_main);		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void initThisContent() {
		// The dialog is dismissed on every path of the callback: success, error code and network
		// failure.
		final ProgressDialog  mProgressDialog=ProgressUtil.getProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		bUtils=new BitmapUtils(this);
		nowPage=1;
		String url=this.getString(R.string.webserviceUrl)+"/webservice/rest/getParaCategoryService/findParaCategory.json";
	    //请求数据的参数
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("parentId", "0");
		
		HttpUtils http=new HttpUtils();
		// The expiry is in milliseconds, so a repeat of this GET within ten seconds can be
		// answered from xUtils' cache.
		http.configCurrentHttpCacheExpiry(10000);
		// xUtils runs these callbacks on the UI thread, which is why they can set the grid's
		// adapter and show toasts directly.
		http.send(HttpRequest.HttpMethod.GET,url,params,new RequestCallBack<String>() {
					    @Override
					    public void onSuccess(ResponseInfo<String> responseInfo) {
					    	String ret=responseInfo.result;
					    		// The TypeToken keeps the generic ParaCategory type, so Gson can
					    		// build typed list items.
					    		ResponseModel<ParaCategory> responseModel = JSONUtils.fromJson(ret, new TypeToken<ResponseModel<ParaCategory>>(){});
					    		String code=responseModel.getCode();
					    		String message=responseModel.getMessage();
					    		LogUtils.i("code:"+code);
					    		LogUtils.i("message:"+message);
					    		// Only the string "0" counts as success; a null code falls to the
					    		// else branch, because equals is called on the literal.
					    		if("0".equals(code)){
					    			mProgressDialog.dismiss();
					    			paraCategorieList=responseModel.getList();
					    			GoodCategoryListAdapter goodCategoryListAdapter=new GoodCategoryListAdapter(paraCategorieList,getLayoutInflater(),bUtils);
					    			gridView.setAdapter(goodCategoryListAdapter);
					    		}else{
					    			mProgressDialog.dismiss();
					    			// Clearing the adapter empties the grid, so categories from an
					    			// earlier load do not stay on screen.
					    			gridView.setAdapter(null);
					    			Toast.makeText(BrowsingProductsActivity.this, message, Toast.LENGTH_SHORT).show();
					    		}
					     }

					    @Override
					    public void onFailure(HttpException error, String msg) {
					    mProgressDialog.dismiss();
					    Toast.makeText(BrowsingProductsActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
					    }
					}
		);
	}

	@OnItemClick(R.id.browsing_good_category_grid)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast relies on the adapter returning the ParaCategory at that position.
		ParaCategory paraCategory=(ParaCategory) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		// The id travels as a string, so the receiving screen reads both extras with getString.
		bundle.putString("categoryId", String.valueOf(paraCategory.getCatId()));
		bundle.putString("categoryName", paraCategory.getCatName());
		Intent intent = new Intent();
		intent.setClass(BrowsingProductsActivity.this, GoodActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
