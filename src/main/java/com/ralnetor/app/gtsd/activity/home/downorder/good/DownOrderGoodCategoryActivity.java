/*
 * Loads the top-level goods categories into a grid, where tapping one opens DownOrderGoodActivity
 * for that category. The order type, order date and mapList that this screen receives in its
 * intent are passed on unchanged with the chosen category's id and name. Only one request is made,
 * in initActivity, with no paging.
 */
package com.ralnetor.app.gtsd.activity.home.downorder.good;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.adapter.GoodCategoryListAdapter;
import com.ralnetor.app.gtsd.entity.ParaCategory;
import com.ralnetor.app.gtsd.entity.ResponseModel;
import com.ralnetor.app.gtsd.entity.ZdyGoodsInfo;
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

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 *
 * @Description: 商品分类界面
 *
 */
public class DownOrderGoodCategoryActivity extends Activity {

	@ViewInject(R.id.down_good_category_grid)
	private GridView gridView;
	private BitmapUtils bUtils;
	private int nowPage;
	private String pageSize;

	private List<ParaCategory> paraCategorieList;
	private List<ZdyGoodsInfo> zdyList;

	private String orderType, orderDate;
	@SuppressWarnings("rawtypes")
	private List<Map<String, String>> mapList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.good_category);
		Intent intent = getIntent();
		this.orderType = intent.getStringExtra("orderType");
		this.orderDate = intent.getStringExtra("orderDate");
		// An unchecked cast of the serializable extra. If the extra is absent, the value is null,
		// and null is what gets passed on.
		this.mapList = (List<Map<String, String>>) intent
				.getSerializableExtra("mapList");
		// Injection must run before initActivity, because the callbacks set the adapter on the
		// injected gridView.
		ViewUtils.inject(this);
		initActivity();
	}

	/**
	 * Loads the top-level goods categories and binds them to the grid.
	 */
	public void initActivity() {
		final ProgressDialog mProgressDialog = ProgressUtil
				.getProgressDialog(DownOrderGoodCategoryActivity.this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		bUtils = new BitmapUtils(this);
		this.nowPage = 1;
		String url = getString(R.string.webserviceUrl)
				+ "/webservice/rest/getParaCategoryService/findParaCategory.json";
		RequestParams params = new RequestParams();
		// Asking for parentId "0" returns the root categories.
		params.addQueryStringParameter("parentId", "0");
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						ResponseModel<ParaCategory> responseModel = JSONUtils
								.fromJson(
										responseInfo.result,
										new TypeToken<ResponseModel<ParaCategory>>() {
										});
						String code = responseModel.getCode();
						String message = responseModel.getMessage();
						LogUtils.i("code:" + code);
						LogUtils.i("message:" + message);
						if ("0".equals(code)) {
							// On success the dialog is closed first, and then the returned list is
							// bound to the grid.
							mProgressDialog.dismiss();
							paraCategorieList = responseModel.getList();
							// 绑定适配器
							GoodCategoryListAdapter goodCategoryListAdapter = new GoodCategoryListAdapter(
									paraCategorieList, getLayoutInflater(),
									bUtils);
							gridView.setAdapter(goodCategoryListAdapter);
						} else {
							mProgressDialog.dismiss();
							// An error code empties the grid instead of keeping an older category
							// list.
							gridView.setAdapter(null);
							Toast.makeText(DownOrderGoodCategoryActivity.this,
									message, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure keeps whatever the grid already shows and only shows a
						// toast.
						mProgressDialog.dismiss();
						Toast.makeText(DownOrderGoodCategoryActivity.this,
								"哎呀！！网络太不给力了！！！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@OnClick(value = R.id.title_left_text)
	public void returnBack(View v) {
		finish();
	}

	@SuppressWarnings("rawtypes")
	@OnItemClick(value = R.id.down_good_category_grid)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter bound in initActivity supplies the tapped item, so the cast assumes that
		// ParaCategory list.
		ParaCategory goodCategory = (ParaCategory) parent
				.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		// The category id is turned into text with String.valueOf. DownOrderGoodActivity reads it
		// as a string extra and sends it as catId.
		bundle.putString("categoryId", String.valueOf(goodCategory.getCatId()));
		bundle.putString("categoryName", goodCategory.getCatName());
		bundle.putString("orderType", orderType);
		bundle.putString("orderDate", orderDate);
		// The cast lets the list go into the bundle as a Serializable, and a null list is passed
		// on as null.
		bundle.putSerializable("mapList", (Serializable) mapList);
		Intent intent = new Intent();
		intent.setClass(DownOrderGoodCategoryActivity.this,
				DownOrderGoodActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
