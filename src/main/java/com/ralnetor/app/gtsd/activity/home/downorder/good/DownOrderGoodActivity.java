/*
 * Shows a searchable, paged grid of goods for one category and opens a good's detail screen with
 * the current order type and date. initActivity always requests page 1 and binds a new adapter.
 * loadNextPage appends the page held in nowPage to that same adapter. Both methods share
 * categoryId, goodsName and pageSize, so every page uses the same filter until a new search resets
 * paging. totalPage from the first response limits how far scrolling can page.
 */
package com.ralnetor.app.gtsd.activity.home.downorder.good;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.good.GoodDetailActivity;
import com.ralnetor.app.gtsd.activity.home.downorder.DownOrderActivity;
import com.ralnetor.app.gtsd.adapter.DownOrderGoodListAdapter;
import com.ralnetor.app.gtsd.entity.ResponseModel;
import com.ralnetor.app.gtsd.entity.ZdyGoodsInfo;
import com.ralnetor.app.gtsd.utils.JSONUtils;
import com.ralnetor.app.gtsd.utils.MyApplication;
import com.ralnetor.app.gtsd.utils.ProgressUtil;
import com.ralnetor.app.gtsd.utils.StringUtil;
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

public class DownOrderGoodActivity extends Activity {
	private BitmapUtils bUtils;
	@ViewInject(R.id.down_order_good_grid)
	private GridView gridView;
	@ViewInject(R.id.down_order_good_category_name)
	private TextView categoryTextView;
	private List<ZdyGoodsInfo> goodList;

	@ViewInject(R.id.down_seach_goods)
	private EditText seachGoods;

	/**
	 * Page count reported by the first-page response. It is set to 0 after an error code, which
	 * stops scrolling from asking for more pages.
	 */
	private long totalPage;
	/**
	 * Number of the next page to request. It starts at 1 in initActivity and goes up by one after
	 * each page that loads.
	 */
	private int nowPage;
	/**
	 * Number of goods asked for per request. Both page loaders send it as a string.
	 */
	private String pageSize = "21";
	private String categoryId;
	/**
	 * Search filter sent as goodsName. It starts empty, so the first load is not filtered by name.
	 */
	private String goodsName = "";
	private String orderType, orderDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.down_order_good);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		this.categoryId = intent.getStringExtra("categoryId");
		String categoryName = intent.getStringExtra("categoryName");
		this.orderType = intent.getStringExtra("orderType");
		this.orderDate = intent.getStringExtra("orderDate");
		// A missing or empty category is sent to the server as "0".
		if (StringUtil.isEmpty(this.categoryId)) {
			this.categoryId = "0";
		}
		categoryTextView.setText(categoryName);

		// Re-query the first page whenever the search text changes
		seachGoods.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the trimmed text of the field rather than the changed range, so leading
				// and trailing spaces never change the query. Each edit reloads from page 1.
				DownOrderGoodActivity.this.goodsName = seachGoods.getText()
						.toString().trim();
				DownOrderGoodActivity.this.initActivity();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// The first load runs only after the text watcher is attached, so it uses the empty
		// initial goodsName.
		initActivity();
	}

	/**
	 * Loads the first page of goods and binds a new adapter.
	 */
	public void initActivity() {
		final ProgressDialog mProgressDialog = ProgressUtil
				.getProgressDialog(DownOrderGoodActivity.this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		// A new BitmapUtils is created on each reload, and the adapter bound below receives this
		// instance.
		bUtils = new BitmapUtils(this);
		// Resets paging before the request. Loads for the next page then start again from page 1
		// for the new filter.
		this.nowPage = 1;
		String url = getString(R.string.webserviceUrl)
				+ "/webservice/rest/getGoodsInfoService/findGoodsInfo.json";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("catId", categoryId);
		params.addQueryStringParameter("goodsName", goodsName);
		params.addQueryStringParameter("page", "1");
		params.addQueryStringParameter("pageSize", pageSize);
		HttpUtils http = new HttpUtils();
		// The cache expiry for this client is 1000 * 10 milliseconds, which is ten seconds.
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						ResponseModel<ZdyGoodsInfo> responseModel = JSONUtils
								.fromJson(
										responseInfo.result,
										new TypeToken<ResponseModel<ZdyGoodsInfo>>() {
										});
						String code = responseModel.getCode();
						String message = responseModel.getMessage();
						LogUtils.i("code:" + code);
						LogUtils.i("message:" + message);
						if ("0".equals(code)) {
							goodList = responseModel.getList();
							totalPage = responseModel.getTotalPage();
							// 绑定适配器
							DownOrderGoodListAdapter goodListAdapter = new DownOrderGoodListAdapter(
									goodList, getLayoutInflater(), bUtils,DownOrderGoodActivity.this);
							gridView.setAdapter(goodListAdapter);
							// After page 1 loads, nowPage becomes 2, which is the page
							// loadNextPage will request first.
							nowPage += 1;
							mProgressDialog.dismiss();
						} else {
							mProgressDialog.dismiss();
							// Any non-"0" code clears the grid and its page count rather than
							// leaving the previous results on screen.
							gridView.setAdapter(null);
							totalPage = 0;
							Toast.makeText(DownOrderGoodActivity.this, message,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mProgressDialog.dismiss();
						Toast.makeText(DownOrderGoodActivity.this,
								"哎呀！！网络太不给力了！！！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Loads the next page once scrolling stops on the last item.
	 */
	@OnScrollStateChanged(value = R.id.down_order_good_grid)
	public void scrollStateChanged(AbsListView view, int scrollState) {
		// 当不滚动时
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1&& nowPage <= totalPage) {
			loadNextPage();
		}
	}

	/**
	 * Fetches the current page and appends its goods to the adapter.
	 */
	public void loadNextPage() {
		final ProgressDialog mProgressDialog = ProgressUtil
				.getProgressDialog(DownOrderGoodActivity.this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		bUtils = new BitmapUtils(this);
		String url = getString(R.string.webserviceUrl)
				+ "/webservice/rest/getGoodsInfoService/findGoodsInfo.json";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("catId", categoryId);
		params.addQueryStringParameter("goodsName", goodsName);
		// Uses nowPage as it stands. The counter only moves on in the success callback, so a
		// failed request repeats the same page on the next scroll.
		params.addQueryStringParameter("page", nowPage + "");
		params.addQueryStringParameter("pageSize", pageSize);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						ResponseModel<ZdyGoodsInfo> responseModel = JSONUtils
								.fromJson(
										responseInfo.result,
										new TypeToken<ResponseModel<ZdyGoodsInfo>>() {
										});
						String code = responseModel.getCode();
						String message = responseModel.getMessage();
						LogUtils.i("code:" + code);
						LogUtils.i("message:" + message);
						if ("0".equals(code)) {
							goodList = responseModel.getList();
							// An empty page leaves nowPage unchanged. The next idle scroll at the
							// bottom asks for the same page again.
							if (goodList.size() > 0) {
								for (int i = 0; i < goodList.size(); i++) {

									((DownOrderGoodListAdapter) gridView
											.getAdapter())
											.addItem(goodList.get(i));

								}
								((DownOrderGoodListAdapter) gridView
										.getAdapter()).notifyDataSetChanged();
								nowPage += 1;
							}
							mProgressDialog.dismiss();
						} else {
							mProgressDialog.dismiss();
							// An error on a later page keeps everything already shown.
							Toast.makeText(DownOrderGoodActivity.this, message,
									Toast.LENGTH_SHORT).show();
						}
					}

					// A network failure keeps the grid and the paging state as they are.
					@Override
					public void onFailure(HttpException error, String msg) {
						mProgressDialog.dismiss();
						Toast.makeText(DownOrderGoodActivity.this,
								"哎呀！！网络太不给力了！！！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Opens the detail screen for the tapped good. It passes type "down" along with the order type
	 * and date this screen received.
	 */
	@OnItemClick(value = R.id.down_order_good_grid)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ZdyGoodsInfo zdyGoodsInfo = (ZdyGoodsInfo) parent
				.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		bundle.putString("goodsId", zdyGoodsInfo.getGoodsId());
		bundle.putString("type", "down");
		bundle.putString("orderType", this.orderType);
		bundle.putString("orderDate", this.orderDate);
		intent.setClass(DownOrderGoodActivity.this, GoodDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Starts DownOrderActivity again with this screen's order type and date. This screen is not
	 * finished.
	 */
	@OnClick(value = R.id.title_right_text)
	public void returnOrder(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("orderType", this.orderType);
		bundle.putString("orderDate", this.orderDate);
		intent.setClass(DownOrderGoodActivity.this,
				DownOrderActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@OnClick(value = R.id.title_left_text)
	public void returnBack(View v) {
		finish();
	}

	/**
	 * Clicking the search field does the same as a text change. It reloads page 1 with the trimmed
	 * text.
	 */
	@OnClick(value = R.id.down_seach_goods)
	public void seachGoods(View view) {
		this.goodsName = seachGoods.getText().toString().trim();
		this.initActivity();
	}

}
