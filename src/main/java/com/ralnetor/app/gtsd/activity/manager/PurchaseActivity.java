/*
 * Shows the administrator's purchase summaries for one order date, today or tomorrow, in a paged
 * list. Picking a date tab sets dateTime and calls init, which asks queryCgd.json for page 1 and
 * replaces the list adapter. Scrolling onto the last row while idle calls loadNextPage, which asks
 * for page nowPage with the same filters and appends the rows to that adapter. nowPage and
 * totalPage are shared by these methods and decide whether another page is fetched. Both requests
 * send the stored userId, and they add supplierId only for supplier accounts.
 */
package com.ralnetor.app.gtsd.activity.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.BaseTabFragmentActivity;
import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.constant.GTSDConstant;
import com.ralnetor.app.gtsd.adapter.ManagerPurchaseListAdapter;
import com.ralnetor.app.gtsd.entity.ResponseModel;
import com.ralnetor.app.gtsd.entity.SumModel;
import com.ralnetor.app.gtsd.utils.DateUtil;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnScrollStateChanged;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 管理员端采购单专区
 * 
 */
public class PurchaseActivity extends BaseTabFragmentActivity {

	@ViewInject(R.id.manager_purchase_list)
	private ListView listView;
	@ViewInject(R.id.day_j_text)
	private TextView day_j_text;
	@ViewInject(R.id.day_j_line)
	private View day_j_line;
	@ViewInject(R.id.day_m_text)
	private TextView day_m_text;
	@ViewInject(R.id.day_m_line)
	private View day_m_line;

	// 接收分页和异步加载的数据
	private List<SumModel> list;

	/**
	 * nowPage is the next page to request. init resets it to 1, the first page's answer sets it
	 * to 2, and each later successful load raises it by one.
	 */
	private int nowPage;
	/**
	 * Page count from the first page's answer. It keeps its last value after a network failure,
	 * and it is set to 0 when the server returns a non-zero code, which stops further paging.
	 */
	private long totalPage;
	/**
	 * Rows per request, sent as a string by both init and loadNextPage.
	 */
	private String pageSize = "10";
	/**
	 * Replaced with a new BitmapUtils on every request and handed to the adapter that init builds.
	 */
	private BitmapUtils bUtils;

	/**
	 * Order date in yyyy-MM-dd form, set by the tab handlers before init. loadNextPage sends the
	 * same value, so appended pages match the date being shown.
	 */
	public String dateTime;

	@Override
	protected void onBeforeOnCreate() {
		setLayoutResourceID(R.layout.manager_purchase);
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
		// Starts on the today tab; day_j does not read its view argument, so null is passed.
		day_j(null);
	}

	/**
	 * 初始化
	 */
	public void init() {

		final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		bUtils = new BitmapUtils(this);

		String urlAddr = getString(R.string.webserviceUrl) + "/webservice/rest/lhnManagerService/queryCgd.json";

		RequestParams params = new RequestParams();
		// Ids come from the private userInfo preferences, and a missing key is sent as an empty
		// string.
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String userId = sharedPreferences.getString("userId", "");
		String supplierId = sharedPreferences.getString("supplierId", "");
		String userType = sharedPreferences.getString("userType", "");

		// 初始化分页
		nowPage = 1;
		params.addQueryStringParameter("page", "1");
		params.addQueryStringParameter("pageSize", pageSize);
		params.addQueryStringParameter("userId", userId);
		params.addQueryStringParameter("dateTime", dateTime);
		// supplierId is sent only when userType equals GTSDConstant.supplier; other user types
		// query without it.
		if (GTSDConstant.supplier.equals(userType)) {
			params.addQueryStringParameter("supplierId", supplierId);
		}
		HttpUtils http = new HttpUtils();
		// Sets xUtils' HTTP cache expiry to 10000 ms for this GET, so repeating the same query
		// within that time may return the cached answer.
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpMethod.GET, urlAddr, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> result) {

				ResponseModel<SumModel> responseModel = JSONUtils.fromJson(result.result,
						new TypeToken<ResponseModel<SumModel>>() {
						});

				String code = responseModel.getCode();
				String message = responseModel.getMessage();
				LogUtils.i("code:" + code);
				LogUtils.i("message:" + message);
				// Only code "0" counts as success; any other code, including null, takes the error
				// branch.
				if ("0".equals(code)) {
					list = responseModel.getList();
					totalPage = responseModel.getTotalPage();
					ManagerPurchaseListAdapter managerPurchaseListAdapter = new ManagerPurchaseListAdapter(list,
							getLayoutInflater(), bUtils, PurchaseActivity.this);
					listView.setAdapter(managerPurchaseListAdapter);
					mProgressDialog.dismiss();
					// nowPage becomes 2 only after the first page has loaded successfully.
					nowPage = 2;
				} else {
					mProgressDialog.dismiss();
					// With the adapter cleared and totalPage at 0, nowPage 1 <= 0 is false, so a
					// bottom-of-list scroll never calls loadNextPage against the null adapter.
					listView.setAdapter(null);
					totalPage = 0;
					Toast.makeText(PurchaseActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure leaves nowPage at 1, and the previous adapter and totalPage
				// stay in place.
				mProgressDialog.dismiss();
				Toast.makeText(PurchaseActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 加载下一页
	 */
	@OnScrollStateChanged(R.id.manager_purchase_list)
	public void scrollStateChanged(AbsListView view, int scrollState) {
		int lastVisibleIndex = view.getLastVisiblePosition();// 获取到最后显示子项的索引
		int totalIndex = view.getCount();// 获取到adapter中的子项总数
		// Worked case: with totalPage 3, pages 2 and 3 load as nowPage goes 2, 3, 4. Then 4 <= 3
		// fails and scrolling fetches nothing more.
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

		String urlAddr = getString(R.string.webserviceUrl) + "/webservice/rest/lhnManagerService/queryCgd.json";
		RequestParams params = new RequestParams();
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String supplierId = sharedPreferences.getString("supplierId", "");
		String userType = sharedPreferences.getString("userType", "");
		String userId = sharedPreferences.getString("userId", "");

		// nowPage changes only when the answer arrives, so a second idle scroll before then sends
		// the same page number.
		params.addQueryStringParameter("page", nowPage + "");
		params.addQueryStringParameter("pageSize", pageSize);
		params.addQueryStringParameter("userId", userId);
		params.addQueryStringParameter("dateTime", dateTime);
		if (GTSDConstant.supplier.equals(userType)) {
			params.addQueryStringParameter("supplierId", supplierId);
		}

		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpMethod.GET, urlAddr, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> result) {

				ResponseModel<SumModel> responseModel = JSONUtils.fromJson(result.result,
						new TypeToken<ResponseModel<SumModel>>() {
						});

				String code = responseModel.getCode();
				String message = responseModel.getMessage();
				LogUtils.i("code:" + code);
				LogUtils.i("message:" + message);
				if ("0".equals(code)) {
					// list now holds only this page's rows, not everything the adapter shows.
					list = responseModel.getList();
					if (list.size() > 0) {
						// Appends to the adapter that init set. A positive totalPage comes only
						// from a successful init, so the cast finds a ManagerPurchaseListAdapter
						// here.
						for (int j = 0; j < list.size(); j++) {
							((ManagerPurchaseListAdapter) listView.getAdapter()).addItem(list.get(j));
						}
						((ManagerPurchaseListAdapter) listView.getAdapter()).notifyDataSetChanged();
						// Advances only when rows came back. An empty page leaves nowPage as it
						// is, so the next scroll to the bottom requests the same page again.
						nowPage = nowPage + 1;
					}
					mProgressDialog.dismiss();
				} else {
					mProgressDialog.dismiss();
					// A non-zero code on a later page keeps the rows already shown.
					Toast.makeText(PurchaseActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mProgressDialog.dismiss();
				Toast.makeText(PurchaseActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 当日采购
	 */
	@OnClick(R.id.day_j)
	public void day_j(View view) {
		day_j_text.setTextColor(getResources().getColor(R.color.title_bg));
		day_j_line.setBackgroundColor(getResources().getColor(R.color.title_bg));

		day_m_text.setTextColor(getResources().getColor(R.color.text_color));
		day_m_line.setBackgroundColor(getResources().getColor(R.color.o_line));
		// Today's date as yyyy-MM-dd. Re-running init resets paging to page 1 for the new date.
		dateTime = DateUtil.convertDate2DateString(new Date(), "yyyy-MM-dd");
		init();
	}

	/**
	 * 次日采购
	 */
	@OnClick(R.id.day_m)
	public void day_m(View view) {
		day_m_text.setTextColor(getResources().getColor(R.color.title_bg));
		day_m_line.setBackgroundColor(getResources().getColor(R.color.title_bg));

		day_j_text.setTextColor(getResources().getColor(R.color.text_color));
		day_j_line.setBackgroundColor(getResources().getColor(R.color.o_line));

		Date date = new Date();
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		// Calendar.add rolls over the month and year, so the last day of a month yields the first
		// day of the next.
		cal.add(Calendar.DATE, 1);
		dateTime = DateUtil.convertDate2DateString(cal.getTime(), "yyyy-MM-dd");
		init();
	}
}
