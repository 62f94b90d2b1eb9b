/*
 * Lists records from queryPurchase.json, filtered by status 0, in pages of 15. onAfterOnCreate
 * calls init, which loads page 1 into a new ManagerStorageListAdapter. While nowPage <= totalPage,
 * idle scrolling onto the last row calls loadNextPage, which appends the next page to that
 * adapter. Both success callbacks wrap parsing and list updates in try/catch, so a bad response
 * ends in a query-failed toast rather than escaping the callback.
 */
package com.ralnetor.app.gtsd.activity.manager;

import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.BaseTabFragmentActivity;
import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.adapter.ManagerStorageListAdapter;
import com.ralnetor.app.gtsd.entity.GoodsInstockZDY;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnScrollStateChanged;

import java.util.List;

/**
 * 管理员端出库单专区
 * 
 */
public class StorageConActivity extends BaseTabFragmentActivity {

	@ViewInject(R.id.manager_storage_con_list)
	private ListView listView;

	private BitmapUtils bUtils;

	// 分页
	private int nowPage;
	/**
	 * Starts at 0, so a scroll loads nothing until init's first page succeeds. A non-zero code or
	 * a failure keeps its old value.
	 */
	private long totalPage;
	/**
	 * Rows per request for both init and loadNextPage.
	 */
	private String pageSize = "15";

	@Override
	protected void onBeforeOnCreate() {
		setLayoutResourceID(R.layout.manager_storage_con);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initThisContent() {
		onAfterOnCreate();
	}

	@Override
	public void onAfterOnCreate() {

		// Loads only the first page. No date or user filter is sent; status and paging are the
		// only query parameters.
		init();

	}

	/**
	 * 初始化
	 */
	public void init() {
		final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		bUtils = new BitmapUtils(this);
		// 查询第一页
		nowPage = 1;
		String urlAddr = getString(R.string.webserviceUrl) + "/webservice/rest/lhnManagerService/queryPurchase.json";
		RequestParams params = new RequestParams();
		// status is fixed at "0" in both requests, so later pages continue the same filtered set.
		params.addQueryStringParameter("status", "0");
		params.addQueryStringParameter("page", "1");
		params.addQueryStringParameter("pageSize", pageSize);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpMethod.GET, urlAddr, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				// Any exception while parsing or binding, such as a null response model, is caught
				// here so the dialog is still dismissed.
				try {
					ResponseModel<GoodsInstockZDY> responseModel = JSONUtils.fromJson(result.result,
							new TypeToken<ResponseModel<GoodsInstockZDY>>() {
							});

					String code = responseModel.getCode();
					String message = responseModel.getMessage();
					LogUtils.i("code:" + code);
					LogUtils.i("message:" + message);
					if ("0".equals(code)) {
						List<GoodsInstockZDY> list = responseModel.getList();
						totalPage = responseModel.getTotalPage();
						ManagerStorageListAdapter us = new ManagerStorageListAdapter(list, getLayoutInflater(), bUtils, StorageConActivity.this);
						listView.setAdapter(us);
						mProgressDialog.dismiss();
						// nowPage becomes 2 only after page 1 is shown; a failure leaves it at 1.
						nowPage = 2;
					} else {
						// On a non-zero code the previous adapter and totalPage stay, so earlier
						// rows remain and paging can still go on from an earlier success.
						mProgressDialog.dismiss();
						Toast.makeText(StorageConActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					mProgressDialog.dismiss();
					Toast.makeText(StorageConActivity.this, "数据查询失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mProgressDialog.dismiss();
				Toast.makeText(StorageConActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * 加载下一页
	 */
	@OnScrollStateChanged(R.id.manager_storage_con_list)
	public void scrollStateChanged(AbsListView view, int scrollState) {
		int lastVisibleIndex = view.getLastVisiblePosition();// 获取到最后显示子项的索引
		int totalIndex = view.getCount();// 获取到adapter中的子项总数
		// Example: with totalPage 2, nowPage is 2 after init. Loading page 2 raises it to 3, and 3
		// <= 2 stops further requests.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == totalIndex - 1 && nowPage <= totalPage) {
			loadNextPage();
		}
	}

	/**
	 * 加载下一页
	 */
	public void loadNextPage() {
		final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		bUtils = new BitmapUtils(this);

		String urlAddr = getString(R.string.webserviceUrl) + "/webservice/rest/lhnManagerService/queryPurchase.json";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("status", "0");
		params.addQueryStringParameter("page", nowPage + "");
		params.addQueryStringParameter("pageSize", pageSize);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpMethod.GET, urlAddr, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				try {
					ResponseModel<GoodsInstockZDY> responseModel = JSONUtils.fromJson(result.result,
							new TypeToken<ResponseModel<GoodsInstockZDY>>() {
							});

					String code = responseModel.getCode();
					String message = responseModel.getMessage();
					LogUtils.i("code:" + code);
					LogUtils.i("message:" + message);
					if ("0".equals(code)) {
						List<GoodsInstockZDY> list = responseModel.getList();
						if (list.size() > 0) {
							for (int j = 0; j < list.size(); j++) {
								((ManagerStorageListAdapter) listView.getAdapter()).addItem(list.get(j));
							}
						}
						((ManagerStorageListAdapter) listView.getAdapter()).notifyDataSetChanged();
						mProgressDialog.dismiss();
						// Advances after every code-0 answer, including an empty page, so each
						// later idle scroll asks for the next page number.
						nowPage = nowPage + 1;
					} else {
						mProgressDialog.dismiss();
						Toast.makeText(StorageConActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// If the list has no adapter, the append throws and ends up here, leaving
					// nowPage unchanged.
					mProgressDialog.dismiss();
					Toast.makeText(StorageConActivity.this, "数据查询失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mProgressDialog.dismiss();
				Toast.makeText(StorageConActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();

			}
		});
	}
}
