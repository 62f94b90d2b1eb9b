/*
 * Shows the logged-in supplier's flow records as a paged list, with a supplier name, a total
 * amount and optional start and end date filters. init() asks the web service for page 1 and
 * replaces the list adapter. A scroll that comes to rest at the bottom calls loadNextPage(), which
 * appends the next page to that same adapter. The two date dialogs write dateStart or dateEnd and
 * then call init() again, so each filter change restarts paging from page 1. nowPage and totalPage
 * are the state shared between the first-page and next-page requests.
 */
package com.ralnetor.app.gtsd.activity.supplier;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.BaseTabFragmentActivity;
import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.adapter.SupplierOrderListAdapter;
import com.ralnetor.app.gtsd.entity.ResponseModel;
import com.ralnetor.app.gtsd.entity.SupplierFlowModel;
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
import com.lidroid.xutils.view.annotation.event.OnScrollStateChanged;

import java.util.Calendar;
import java.util.List;

public class SupplierHomeActivity extends BaseTabFragmentActivity {

	@ViewInject(R.id.sup_order_list_n)
	private ListView listView;
	@ViewInject(R.id.sup_mer_name)
	private TextView name;
	@ViewInject(R.id.sup_mer_zje)
	private TextView zje;
	@ViewInject(R.id.sup_start_date)
	private Button startButton;
	@ViewInject(R.id.sup_end_date)
	private Button endButton;

	private BitmapUtils bUtils;
	/**
	 * Sent as the pageSize query value on every request, so each page holds up to 10 rows.
	 */
	private String pageSize = "10";// 每页显示条数
	/**
	 * Built by the start-date dialog as year-month-day without zero padding; it is added to the
	 * query only when StringUtil.isEmpty rejects it.
	 */
	private String dateStart;// 开始日期
	private String dateEnd;// 结束日期
	/**
	 * Set to 2 by a successful init() and raised only after a page that returned rows, so an empty
	 * page leaves it unchanged and the same page is asked for again on the next scroll.
	 */
	private int nowPage;// 当前页
	/**
	 * Copied from the first-page response and set to 0 when that load fails; scrollStateChanged
	 * stops loading once nowPage exceeds it.
	 */
	private long totalPage;// 总页数

	@Override
	protected void onBeforeOnCreate() {
		this.setLayoutResourceID(R.layout.supplier_main);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only delegates, so key handling is the base class's; the back key is handled by the
		// hosting tab activity.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initThisContent() {
		// Called by the tab host each time this tab is clicked, so every visit reloads page 1 with
		// the current date filters.
		onAfterOnCreate();
	}

	@Override
	public void onAfterOnCreate() {
		init();
	}

	/**
	 * Loads page 1 and rebuilds the list from scratch, discarding any appended pages; it is also
	 * the reload path after every date change.
	 */
	public void init() {
		final ProgressDialog mProgressDialog = ProgressUtil
				.getProgressDialog(SupplierHomeActivity.this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		bUtils = new BitmapUtils(SupplierHomeActivity.this);

		String url = getString(R.string.webserviceUrl)
				+ "/webservice/rest/getSupplierFlowService/findSupplierFlowPage.json";

		RequestParams params = new RequestParams();

		// The supplier id comes from the "userInfo" preferences; when the key is missing, the
		// default is sent as the supplierId value.
		SharedPreferences userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
		String supplierId = userInfo.getString("supplierId", "");

		if (!StringUtil.isEmpty(dateStart)) {
			params.addQueryStringParameter("dateStart", dateStart);
		}
		if (!StringUtil.isEmpty(dateEnd)) {
			params.addQueryStringParameter("dateEnd", dateEnd);
		}
		params.addQueryStringParameter("supplierId", supplierId);
		params.addQueryStringParameter("page", "1");
		params.addQueryStringParameter("pageSize", pageSize);

		HttpUtils http = new HttpUtils();
		// Sets the xUtils HTTP cache expiry to 10000 ms, so an identical GET repeated within that
		// window can be answered from the cache.
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							ResponseModel<SupplierFlowModel> responseModel = JSONUtils
									.fromJson(
											responseInfo.result,
											new TypeToken<ResponseModel<SupplierFlowModel>>() {
											});
							String code = responseModel.getCode();
							String message = responseModel.getMessage();
							LogUtils.i("code:" + code);
							LogUtils.i("message:" + message);

							// Name and total are shown before the code check, so the server's
							// values appear even when it reports an error; the error branch then
							// overwrites the total with "0".
							name.setText(responseModel.getSupplierName());
							zje.setText(responseModel.getTotalInstockMoney());

							// A code of "0" means success. Any other code clears the list and sets
							// totalPage to 0, which blocks scroll paging until a later init()
							// succeeds.
							if ("0".equals(code)) {
								totalPage = responseModel.getTotalPage();
								List<SupplierFlowModel> infoList = responseModel
										.getList();
								// 订单的适配器
								SupplierOrderListAdapter infoAdapter = new SupplierOrderListAdapter(
										infoList, getLayoutInflater(), bUtils);
								listView.setAdapter(infoAdapter);
								mProgressDialog.dismiss();
								// Page 1 is now shown, so the next page to ask for is 2.
								nowPage = 2;
							} else {
								mProgressDialog.dismiss();
								listView.setAdapter(null);
								totalPage = 0;
								zje.setText("0");
								Toast.makeText(SupplierHomeActivity.this,
										message, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// A parse failure or any other exception resets the screen the same
							// way as an error code.
							listView.setAdapter(null);
							totalPage = 0;
							zje.setText("0");
							mProgressDialog.dismiss();
							Toast.makeText(SupplierHomeActivity.this, "订单查询失败",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mProgressDialog.dismiss();
						Toast.makeText(SupplierHomeActivity.this,
								"哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	// 滚动事件的后调方法
	@OnScrollStateChanged(R.id.sup_order_list_n)
	public void scrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state 0 is AbsListView's idle state, so this fires only once scrolling stops with
		// the last row visible. Example with totalPage 3: pages 2 and 3 load as nowPage goes
		// 2→3→4, after which 4 <= 3 fails and paging stops.
		if (scrollState == 0
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& nowPage <= totalPage) {// 当滚动到底部且页数还未超过总页数时
			loadNextPage();
		}
	}

	// 加载下一页
	public void loadNextPage() {
		// Mirrors init() except for the page number and that it appends rows instead of replacing
		// the adapter.
		final ProgressDialog mProgressDialog = ProgressUtil
				.getProgressDialog(SupplierHomeActivity.this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		bUtils = new BitmapUtils(SupplierHomeActivity.this);

		String url = getString(R.string.webserviceUrl)
				+ "/webservice/rest/getSupplierFlowService/findSupplierFlowPage.json";

		RequestParams params = new RequestParams();

		SharedPreferences userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
		String supplierId = userInfo.getString("supplierId", "");

		if (!StringUtil.isEmpty(dateStart)) {
			params.addQueryStringParameter("dateStart", dateStart);
		}
		if (!StringUtil.isEmpty(dateEnd)) {
			params.addQueryStringParameter("dateEnd", dateEnd);
		}
		params.addQueryStringParameter("supplierId", supplierId);
		// nowPage is the next page not yet loaded.
		params.addQueryStringParameter("page", nowPage + "");
		params.addQueryStringParameter("pageSize", pageSize);

		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							ResponseModel<SupplierFlowModel> responseModel = JSONUtils
									.fromJson(
											responseInfo.result,
											new TypeToken<ResponseModel<SupplierFlowModel>>() {
											});
							String code = responseModel.getCode();
							String message = responseModel.getMessage();
							LogUtils.i("code:" + code);
							LogUtils.i("message:" + message);

							if ("0".equals(code)) {
								List<SupplierFlowModel> infoList = responseModel
										.getList();
								// Rows are appended one by one to the adapter that init()
								// installed, and the list is refreshed once afterwards.
								if (infoList.size() > 0) {
									for (int i = 0; i < infoList.size(); i++) {
										((SupplierOrderListAdapter) listView
												.getAdapter())
												.addItem(infoList.get(i));
									}
									// Advanced only after rows arrive, so nowPage always names the
									// next page not yet shown.
									nowPage++;
									((SupplierOrderListAdapter) listView
											.getAdapter()).notifyDataSetChanged();
								}
								mProgressDialog.dismiss();
							} else {
								// An error code here leaves the rows already loaded in place and
								// only shows the server message.
								mProgressDialog.dismiss();
								Toast.makeText(SupplierHomeActivity.this,
										message, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							mProgressDialog.dismiss();
							Toast.makeText(SupplierHomeActivity.this, "订单查询失败",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mProgressDialog.dismiss();
						Toast.makeText(SupplierHomeActivity.this,
								"哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT)
								.show();
					}
				});

	}

	@OnClick(R.id.sup_start_date)
	public void kssj(View view) {
		// The AlertDialog is shown before its content view is set because showing it builds its
		// own layout, which would otherwise replace the custom one.
		final Dialog dateDialog = new AlertDialog.Builder(this).create();
		dateDialog.show();
		Window window = dateDialog.getWindow();
		window.setContentView(R.layout.supplier_date_dialog);
		TextView date_title = (TextView) window.findViewById(R.id.data_title);
		date_title.setText("请选择开始日期");
		// 获取当前的年月日
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

		final DatePicker datePicker = (DatePicker) window
				.findViewById(R.id.datePicker_1);
		// The picker opens on today's date, with no change listener; the value is read only when
		// confirm is clicked.
		datePicker.init(year, monthOfYear, dayOfMonth, null);

		// 确定
		Button conButton = (Button) window.findViewById(R.id.date_con);
		conButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// DatePicker months are 0-based, so 2 becomes 3 for March; the 5th then gives the
				// string year-3-5.
				int month = datePicker.getMonth() + 1;
				dateStart = datePicker.getYear() + "-" + month + "-"
						+ datePicker.getDayOfMonth();
				startButton.setText(dateStart);
				// 重新加载数据
				init();
				dateDialog.dismiss();
			}
		});

		// 取消
		Button celButton = (Button) window.findViewById(R.id.date_cel);
		celButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dateDialog.dismiss();
			}
		});

		// 清空
		Button empButton = (Button) window.findViewById(R.id.date_empty);
		empButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing resets the button label to its default text and reloads, so the start
				// date no longer limits the list.
				dateStart = "";
				startButton.setText(getString(R.string.distributor_kssj));
				// 重新加载数据
				init();
				dateDialog.dismiss();
			}
		});
	}

	@OnClick(R.id.sup_end_date)
	public void jssj(View view) {
		final Dialog dateDialog = new AlertDialog.Builder(this).create();
		dateDialog.show();
		Window window = dateDialog.getWindow();
		window.setContentView(R.layout.supplier_date_dialog);
		TextView date_title = (TextView) window.findViewById(R.id.data_title);
		date_title.setText("请选择结束日期");

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

		final DatePicker datePicker = (DatePicker) window
				.findViewById(R.id.datePicker_1);
		datePicker.init(year, monthOfYear, dayOfMonth, null);

		// 确定
		Button conButton = (Button) window.findViewById(R.id.date_con);
		conButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same 0-based month correction as the start dialog.
				int month = datePicker.getMonth() + 1;
				dateEnd = datePicker.getYear() + "-" + month + "-"
						+ datePicker.getDayOfMonth();
				endButton.setText(dateEnd);
				// 重新加载数据
				init();
				dateDialog.dismiss();
			}
		});

		// 取消
		Button celButton = (Button) window.findViewById(R.id.date_cel);
		celButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dateDialog.dismiss();
			}
		});

		// 清空
		Button empButton = (Button) window.findViewById(R.id.date_empty);
		empButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empties dateEnd and restores the default label before reloading.
				dateEnd = "";
				endButton.setText(getString(R.string.distributor_jssj));
				// 重新加载数据
				init();
				dateDialog.dismiss();
			}
		});
	}
}
