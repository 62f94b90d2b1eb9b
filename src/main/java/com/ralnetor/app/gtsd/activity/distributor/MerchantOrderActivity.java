/*
 * Shows the enterprise's orders as a paged list, with the total order amount, optionally filtered
 * by a start date and an end date. init requests page 1 from the findEntOrderPage service, using
 * the entId stored in the userInfo preferences. It replaces the list adapter and sets nowPage to
 * 2. When the list comes to rest with its last row visible, loadNextPage fetches page nowPage with
 * the same filters, appends the rows to the existing adapter and advances nowPage. The two date
 * buttons open a picker dialog that sets or clears orderDateStart or orderDateEnd and then reruns
 * init. Tapping a row opens MerchantOrderInfoActivity with that order.
 */
package com.ralnetor.app.gtsd.activity.distributor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.BaseTabFragmentActivity;
import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.adapter.MerchantOrderListAdapter;
import com.ralnetor.app.gtsd.entity.EntOrderModel;
import com.ralnetor.app.gtsd.entity.ResponseModel;
import com.ralnetor.app.gtsd.utils.JSONUtils;
import com.ralnetor.app.gtsd.utils.ProgressUtil;
import com.ralnetor.app.gtsd.utils.StringUtil;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnScrollStateChanged;

import java.util.Calendar;
import java.util.List;

/**
 * 商户订单
 */
@SuppressLint("NewApi")
public class MerchantOrderActivity extends BaseTabFragmentActivity {

	@ViewInject(R.id.mymerchant_order_list)
	private ListView listView;

	@ViewInject(R.id.distributor_kssj)
	private Button startButton;

	@ViewInject(R.id.distributor_jssj)
	private Button endButton;

	@ViewInject(R.id.distributor_ze)
	private TextView ze;

	/**
	 * Recreated on every request and handed to the adapter for loading images.
	 */
	private BitmapUtils bUtils;

	// 开始时间
	private String orderDateStart;
	// 结束时间
	private String orderDateEnd;

	/**
	 * Eight rows per request, sent as a string query parameter.
	 */
	private String pageSize = "8";
	/**
	 * Next page to request: 0 until the first init succeeds, then 2, and after that incremented
	 * after each non-empty page.
	 */
	private int nowPage;
	/**
	 * Page count from the last successful init response; loadNextPage does not update it.
	 */
	private long totalPage;

	@Override
	protected void onBeforeOnCreate() {
		// Chooses the layout before the base class creates the screen.
		setLayoutResourceID(R.layout.distributor_mymerchant_order);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		return super.onKeyDown(keyCode, e);
	}

	@Override
	protected void onAfterOnCreate() {
		init();
	}

	@Override
	public void initThisContent() {
		// Called by the host's tab click listener; it reloads from page 1 with the current date
		// filters.
		onAfterOnCreate();
	}

	/**
	 * 初始化页面内容
	 */
	public void init() {

		// Each success, error and failure path below dismisses this dialog.
		final ProgressDialog mProgressDialog = ProgressUtil
				.getProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);

		bUtils = new BitmapUtils(MerchantOrderActivity.this);

		String url = new StringBuilder(getString(R.string.webserviceUrl))
				.append("/webservice/rest/getEntOrderService/findEntOrderPage.json")
				.toString();
		RequestParams params = new RequestParams();

		SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
		String entId = settings.getString("entId", "");

		// A date filter is sent only when it is set, so an unset side leaves the range open.
		if (!StringUtil.isEmpty(orderDateEnd)) {
			params.addQueryStringParameter("orderDateEnd", orderDateEnd);
		}
		if (!StringUtil.isEmpty(orderDateStart)) {
			params.addQueryStringParameter("orderDateStart", orderDateStart);
		}

		// Falls back to an empty entId when none is stored.
		params.addQueryStringParameter("entId", entId);
		// Always page 1, so a refresh or a filter change restarts the list from the top.
		params.addQueryStringParameter("page", "1");
		params.addQueryStringParameter("pageSize", pageSize);

		HttpUtils http = new HttpUtils();
		// Cached responses to this request expire after 10 000 ms (ten seconds).
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {

							ResponseModel<EntOrderModel> responseModel = JSONUtils
									.fromJson(
											responseInfo.result,
											new TypeToken<ResponseModel<EntOrderModel>>() {

											});

							String code = responseModel.getCode();
							String message = responseModel.getMessage();
							LogUtils.i("code:" + code);
							LogUtils.i("message:" + message);

							// Code "0" means success; any other code shows the server's message
							// instead.
							if ("0".equals(code)) {
								ze.setText(responseModel.getTotalOrderMoney());
								totalPage = responseModel.getTotalPage();
								List<EntOrderModel> list = responseModel
										.getList();

								// A new adapter replaces the old one, so earlier appended pages
								// are dropped.
								MerchantOrderListAdapter merchantListAdapter = new MerchantOrderListAdapter(
										list, getLayoutInflater(), bUtils,
										MerchantOrderActivity.this);

								listView.setAdapter(merchantListAdapter);

								mProgressDialog.dismiss();
								// 第1页已加载，下一次加载第2页
								nowPage = 2;

							} else {
								mProgressDialog.dismiss();
								Toast.makeText(MerchantOrderActivity.this,
										message, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Any exception from parsing or from updating the views ends here with
							// a generic toast.
							mProgressDialog.dismiss();
							Toast.makeText(MerchantOrderActivity.this,
									"商户订单查询失败", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}

					}

					/**
					 * 网络请求失败
					 */
					@Override
					public void onFailure(HttpException error, String msg) {
						// Network failure keeps the current list and only shows a toast.
						mProgressDialog.dismiss();
						Toast.makeText(MerchantOrderActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * 分页查询
	 * 
	 * @param view
	 * @param scrollState
	 */
	@OnScrollStateChanged(R.id.mymerchant_order_list)
	public void scrollStateChanged(AbsListView view, int scrollState) {

		// 当不滚动时
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

			// 判断是否滚动到底部, 当前页小于等于总页数
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& nowPage <= totalPage) { // 已经滑动到底部了。
				// 调用方法加载ListView数据
				loadNextPage();
			}
		}

	}

	/**
	 * The item at the position is an EntOrderModel; it travels as a Serializable extra under
	 * "entOrderModel".
	 */
	@OnItemClick(R.id.mymerchant_order_list)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 这是一个子条目的对象 EntOrderModel
		EntOrderModel entOrderModel = (EntOrderModel) (parent
				.getItemAtPosition(position));

		Bundle bundle = new Bundle();
		bundle.putSerializable("entOrderModel", entOrderModel);

		Intent intent = new Intent();
		intent.setClass(this, MerchantOrderInfoActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	/*
	 * 加载下一页的数据
	 */
	public void loadNextPage() {
		final ProgressDialog mProgressDialog = ProgressUtil
				.getProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);

		bUtils = new BitmapUtils(MerchantOrderActivity.this);

		String url = new StringBuilder(getString(R.string.webserviceUrl))
				.append("/webservice/rest/getEntOrderService/findEntOrderPage.json")
				.toString();
		RequestParams params = new RequestParams();

		SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
		String entId = settings.getString("entId", "");

		if (!StringUtil.isEmpty(orderDateEnd)) {
			params.addQueryStringParameter("orderDateEnd", orderDateEnd);
		}
		if (!StringUtil.isEmpty(orderDateStart)) {
			params.addQueryStringParameter("orderDateStart", orderDateStart);
		}

		params.addQueryStringParameter("entId", entId);
		// Right after init this is 2, so the second page is requested.
		params.addQueryStringParameter("page", nowPage + "");
		params.addQueryStringParameter("pageSize", pageSize);

		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {

							ResponseModel<EntOrderModel> responseModel = JSONUtils
									.fromJson(
											responseInfo.result,
											new TypeToken<ResponseModel<EntOrderModel>>() {

											});

							String code = responseModel.getCode();
							String message = responseModel.getMessage();
							LogUtils.i("code:" + code);
							LogUtils.i("message:" + message);

							if ("0".equals(code)) {
								// 下一页的信息
								List<EntOrderModel> list = responseModel
										.getList();

								// An empty page leaves nowPage unchanged, so the next scroll to
								// the bottom asks for the same page again.
								if (list.size() > 0) {

									// 得到商户订单适配器
									for (int i = 0; i < list.size(); i++) {
										((MerchantOrderListAdapter) listView
												.getAdapter()).addItem(list
												.get(i));
									}
									// With totalPage 3, page 2 moves nowPage to 3, page 3 moves it
									// to 4, and 4 > 3 stops further loads.
									nowPage = nowPage + 1;

									((MerchantOrderListAdapter) listView
											.getAdapter())
											.notifyDataSetChanged();
								}

								mProgressDialog.dismiss();

							} else {
								mProgressDialog.dismiss();
								Toast.makeText(MerchantOrderActivity.this,
										message, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							mProgressDialog.dismiss();
							Toast.makeText(MerchantOrderActivity.this,
									"商户订单查询失败", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}

					}

					/**
					 * 网络请求失败
					 */
					@Override
					public void onFailure(HttpException error, String msg) {
						mProgressDialog.dismiss();
						Toast.makeText(MerchantOrderActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT)
								.show();
					}
				});

	}

	/**
	 * 开始时间
	 */
	@OnClick(R.id.distributor_kssj)
	public void kssj(View v) {
		final Dialog dateDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown first so that setContentView on its window then replaces the
		// AlertDialog's own content.
		dateDialog.show();
		Window window = dateDialog.getWindow();
		window.setContentView(R.layout.supplier_date_dialog);
		TextView dataTitle = (TextView) window.findViewById(R.id.data_title);
		dataTitle.setText("请选择开始日期");

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		final DatePicker datePicker = (DatePicker) window
				.findViewById(R.id.datePicker_1);
		// The picker always opens at today's date, not at the previously chosen start.
		datePicker.init(year, monthOfYear, dayOfMonth, null);

		Button conButton = (Button) window.findViewById(R.id.date_con);
		conButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateDialog.dismiss();

				// DatePicker months count from zero, so month 2 becomes 3, and the date is built
				// as year-3-5 with no zero padding.
				int month = datePicker.getMonth() + 1;
				orderDateStart = datePicker.getYear() + "-" + month + "-"
						+ datePicker.getDayOfMonth();

				startButton.setText(orderDateStart);

				// 初始页面
				init();

			}
		});
		// Cancel only closes the dialog and keeps the current filter.
		Button celButton = (Button) window.findViewById(R.id.date_cel);
		celButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateDialog.dismiss();
			}
		});
		// Clearing empties the start filter, restores the button label and reloads page 1 without
		// it.
		Button empButton = (Button) window.findViewById(R.id.date_empty);
		empButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderDateStart = "";
				startButton.setText(getString(R.string.distributor_kssj));
				// 初始页面
				init();
				dateDialog.dismiss();
			}
		});
	}

	/**
	 * 结束时间
	 */
	@OnClick(R.id.distributor_jssj)
	public void jssj(View v) {
		// Same dialog flow as kssj, but it sets or clears orderDateEnd and the end button.
		final Dialog dateDialog = new AlertDialog.Builder(this).create();
		dateDialog.show();
		Window window = dateDialog.getWindow();
		window.setContentView(R.layout.supplier_date_dialog);
		TextView dataTitle = (TextView) window.findViewById(R.id.data_title);
		dataTitle.setText("请选择结束日期");

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		final DatePicker datePicker = (DatePicker) window
				.findViewById(R.id.datePicker_1);
		datePicker.init(year, monthOfYear, dayOfMonth, null);

		Button conButton = (Button) window.findViewById(R.id.date_con);
		conButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateDialog.dismiss();

				// The zero-based month is shifted by one here as well.
				int month = datePicker.getMonth() + 1;
				orderDateEnd = datePicker.getYear() + "-" + month + "-"
						+ datePicker.getDayOfMonth();

				endButton.setText(orderDateEnd);
				// 初始页面
				init();

			}
		});
		Button celButton = (Button) window.findViewById(R.id.date_cel);
		celButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateDialog.dismiss();
			}
		});
		Button empButton = (Button) window.findViewById(R.id.date_empty);
		empButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty end date is skipped by the empty check in init, so the range is open at
				// that end.
				orderDateEnd = "";
				endButton.setText(getString(R.string.distributor_jssj));
				// 初始页面
				init();
				dateDialog.dismiss();
			}
		});
	}

}
