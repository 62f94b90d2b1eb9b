/*
 * Shows a confirmation screen for a goods order passed in through the launching Intent, and
 * submits that order to the order web service. onCreate reads the order type, the order date,
 * optional special-goods extras and a serialized AdvanceGoods list. init then totals the prices,
 * starts the asynchronous getUserInfo request and binds the list adapter. getUserInfo's GET fills
 * the address, contact and billing-date fields that returnHome later copies into an
 * OrderSaveRequest, together with the adapter's current rows, and POSTs as JSON. If that GET has
 * not succeeded before submit, those fields are still null when they are sent.
 */
package com.ralnetor.app.gtsd.activity.home.downorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.MainActivity;
import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.constant.GTSDConstant;
import com.ralnetor.app.gtsd.adapter.DownOrderConListAdapter;
import com.ralnetor.app.gtsd.entity.AdvanceGoods;
import com.ralnetor.app.gtsd.entity.GoodsInfoModel;
import com.ralnetor.app.gtsd.entity.OrderSaveRequest;
import com.ralnetor.app.gtsd.utils.JSONUtils;
import com.ralnetor.app.gtsd.utils.MyApplication;
import com.ralnetor.app.gtsd.utils.ProgressUtil;
import com.ralnetor.app.gtsd.utils.StringUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ConDownOrderActivity extends Activity {
	@ViewInject(android.R.id.tabhost)
	private static TabHost mHost;
	@ViewInject(R.id.con_special_layout)
	private LinearLayout speLayout;// 订货类型为专供商品时显示
	@ViewInject(R.id.con_spe_goods_name)
	private TextView specialGoodsName;
	@ViewInject(R.id.con_spe_goods_desc)
	private TextView specialGoodsDesc;
	@ViewInject(R.id.down_con_list)
	private ListView listView;
	@ViewInject(R.id.down_order_yjzj)
	private TextView yjzj;// 预计总价

	/**
	 * Comes from the Intent's "list" extra; the adapter is built over it, and submission reads the
	 * adapter's getNewOrderList rather than this field.
	 */
	private List<AdvanceGoods> list;// 存储传递过来的商品数据
	private DownOrderConListAdapter downOrderConListAdapter;
	private BitmapUtils bitU;
	// 接收到的传递参数
	private String orderType;// 配送方式
	private String orderDate;// 订货日期
	private String speGoodsId;// 专供商品id
	private String speGoodsName;// 商品名称
	private String speDesc;// 专供商品说明
	private String catId;// 商品相应的分类id
	// 买家信息数据
	private String orderAddr;// 客户地址
	private String orderContact;// 客户联系人
	private String orderMobile;// 客户联系电话
	/**
	 * These three dates, like the address fields above, are set only by a successful getUserInfo
	 * response and are copied unchanged into the submitted request.
	 */
	private String billStartDate;
	private String billLimitDate;
	private String payLimitDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.down_order_con);
		// Injection must follow setContentView and come before any @ViewInject field is used;
		// speLayout and the TextViews below are null until this call.
		ViewUtils.inject(this);

		Intent intent = getIntent();
		orderType = intent.getStringExtra("orderType");
		orderDate = intent.getStringExtra("orderDate");

		// 获取传递的商品数据
		speGoodsId = intent.getStringExtra("speGoodsId");
		// Name, description and category are read only for a non-empty speGoodsId; otherwise they
		// stay null, and returnHome sends orSpecial "0" without them.
		if (!StringUtil.isEmpty(speGoodsId)) {
			speGoodsName = intent.getStringExtra("speGoodsName");
			speDesc = intent.getStringExtra("speDesc");
			catId = intent.getStringExtra("catId");
			speLayout.setVisibility(View.VISIBLE);
			specialGoodsName.setText(speGoodsName);
			specialGoodsDesc.setText(speDesc);
		}
		// Unchecked cast of the Serializable extra; init calls size() on it, so the extra has to
		// be present.
		list = (List<AdvanceGoods>) intent.getSerializableExtra("list");
		init(list);
	}

	public void init(List<AdvanceGoods> list) {
		// Each row adds StringUtil.twodoubleResult of its entFinalPrice and finalNum; an empty
		// list leaves the total at 0 before it is formatted into yjzj.
		double total = 0;
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				total += StringUtil.twodoubleResult(list.get(i).getEntFinalPrice(), list.get(i).getFinalNum());
			}
		}
		yjzj.setText(StringUtil.getString(total));
		bitU = new BitmapUtils(this);
		// Starts the asynchronous dispatch lookup before the adapter is bound, so the list renders
		// without waiting for the response.
		getUserInfo();
		downOrderConListAdapter = new DownOrderConListAdapter(list, this.getLayoutInflater(), bitU);
		listView.setAdapter(downOrderConListAdapter);

	}

	/**
	 * 根据所选择的配送方式获取买家相应的配送信息
	 */
	public void getUserInfo() {
		String url = this.getString(R.string.webserviceUrl) + "/webservice/rest/placeOrderService/dispatchGet.json";
		RequestParams params = new RequestParams();
		// The same "userInfo" preference key is read again on submit; a missing entId is sent as
		// an empty string.
		String entId = getSharedPreferences("userInfo", MODE_PRIVATE).getString("entId", "");
		params.addQueryStringParameter("entId", entId);
		params.addQueryStringParameter("orderDate", orderDate);
		params.addQueryStringParameter("orderType", orderType);
		HttpUtils http = new HttpUtils();
		// Cache expiry is 10,000 ms, so an identical GET repeated within 10 seconds may be
		// answered from the HttpUtils cache.
		http.configCurrentHttpCacheExpiry(1000 * 10);

		http.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Fields are assigned one after another, so a missing key throws and stops the
					// rest: without "billStartDate", the address, contact and mobile get new
					// values while the three dates stay as they were.
					JSONObject jo = new JSONObject(responseInfo.result);
					String code = jo.getString("code");
					LogUtils.i("code:" + code);
					String errorMess = jo.getString("message");
					LogUtils.i("errorMess:" + errorMess);
					if ("0".equals(code)) {
						orderAddr = jo.getString("orderAddr");
						orderContact = jo.getString("orderContact");
						orderMobile = jo.getString("orderMobile");
						billStartDate = jo.getString("billStartDate");
						billLimitDate = jo.getString("billLimitDate");
						payLimitDate = jo.getString("payLimitDate");

					} else {
						// A non-"0" code only shows a toast; the dispatch fields keep whatever
						// values they already had.
						Toast.makeText(ConDownOrderActivity.this, "未获取到配送信息", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}

		});
	}

	@OnClick(R.id.orderlist_back)
	public void returnBack(View view) {
		this.finish();
	}

	@OnClick(R.id.order_con_submit)
	public void returnHome(View view) {
		// 提交数据
		final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(this);

		mProgressDialog.setCanceledOnTouchOutside(false);// 点击窗口外部不取消进度窗口
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		String entId = sharedPreferences.getString("entId", "");
		// Submits the adapter's current rows, so edits made in the list are what get sent.
		List<AdvanceGoods> advanceList = downOrderConListAdapter.getNewOrderList();
		// Null or empty rows end the submit here with a toast and no request.
		if (advanceList == null || advanceList.size() <= 0) {
			mProgressDialog.dismiss();
			Toast.makeText(this, "没有要提交的数据", Toast.LENGTH_SHORT).show();
		} else {
			// 构建请求信息
			List<GoodsInfoModel> goodsInfoList = new ArrayList<GoodsInfoModel>();
			OrderSaveRequest orderSaveRequest = new OrderSaveRequest();
			orderSaveRequest.setEntId(entId);
			// 判断是否为专供商品
			orderSaveRequest.setOrSpecial("0");// 普通商品
			if (!StringUtil.isEmpty(speGoodsId)) {
				orderSaveRequest.setOrSpecial("1");// 专供商品
				orderSaveRequest.setGoodsId(speGoodsId);
				orderSaveRequest.setCatId(catId);
				orderSaveRequest.setSpcialDesc(speDesc);
			}
			// 班期
			orderSaveRequest.setBillLimitDate(billLimitDate);
			orderSaveRequest.setBillStartDate(billStartDate);
			orderSaveRequest.setOrderType(orderType);
			orderSaveRequest.setOrderAddr(orderAddr);
			orderSaveRequest.setOrderContact(orderContact);
			orderSaveRequest.setOrderMobile(orderMobile);
			orderSaveRequest.setOrderDate(orderDate);
			// Order time is always sent empty.
			orderSaveRequest.setOrderTime("");// 订货时间暂时不用
			orderSaveRequest.setPayLimitDate(payLimitDate);
			// One GoodsInfoModel per row, in list order: finalNum becomes the unit amount,
			// finalPcNum the spec amount, and bz the goods use.
			for (int j = 0; j < advanceList.size(); j++) {
				GoodsInfoModel goodsInfoModel = new GoodsInfoModel();
				goodsInfoModel.setGoodsId(advanceList.get(j).getGoodsId());// 商品id
				goodsInfoModel.setGoodsName(advanceList.get(j).getGoodsName());// 商品名称
				goodsInfoModel.setGoodsAmountUnit(advanceList.get(j).getFinalNum());// 最终订货数量
				goodsInfoModel.setGoodsAmountSpec(advanceList.get(j).getFinalPcNum());// 最终订货箱数
				goodsInfoModel.setGoodsUse(advanceList.get(j).getBz());// 订货用途
				goodsInfoList.add(goodsInfoModel);
			}
			orderSaveRequest.setGoodsList(goodsInfoList);
			String paramsValue = JSONUtils.toJson(orderSaveRequest, false);

			String url = this.getString(R.string.webserviceUrl) + "/webservice/rest/placeOrderService/orderSave.json";
			RequestParams params = new RequestParams();
			HttpEntity bodyEntity = null;
			try {
				// Encodes the JSON as UTF-8; if that throws, bodyEntity stays null and is still
				// set on the params.
				bodyEntity = new StringEntity(paramsValue, "utf-8");
			} catch (UnsupportedEncodingException e1) {

				e1.printStackTrace();
			}
			params.setBodyEntity(bodyEntity);
			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(1000 * 10);
			// The header tells the service the body is JSON in UTF-8, matching the entity's
			// encoding.
			params.addHeader("Content-type", "application/json;charset=utf-8");
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jo = new JSONObject(responseInfo.result);
						String code = jo.getString("code");
						LogUtils.i("code:" + code);
						String message = jo.getString("message");
						LogUtils.i("message:" + message);
						// Only code "0" counts as a saved order; GTSDConstant.init() runs before
						// returning to MainActivity.
						if ("0".equals(code)) {
							GTSDConstant.init();
							Intent intent = new Intent();
							intent.setClass(ConDownOrderActivity.this, MainActivity.class);
							// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
							// MainActivity in the task, this one included, instead of stacking
							// another copy.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							mProgressDialog.dismiss();// 关闭提示框
							Toast.makeText(ConDownOrderActivity.this, "订单提交成功", Toast.LENGTH_SHORT).show();
						} else {
							// Any other code shows the server's message in blue, in the
							// order_back_dialog layout.
							mProgressDialog.dismiss();// 关闭提示框
							Dialog orderDialog;
							orderDialog = new AlertDialog.Builder(ConDownOrderActivity.this).create();
							orderDialog.setCanceledOnTouchOutside(false);
							orderDialog.show();
							Window window = orderDialog.getWindow();
							window.setContentView(R.layout.order_back_dialog);
							TextView auditMessage = (TextView) window.findViewById(R.id.audit_cont);
							auditMessage.setText(message);
							auditMessage.setTextColor(Color.BLUE);
							Button audit_con = (Button) window.findViewById(R.id.audit_con);
							// The confirm button closes the dialog and goes back to MainActivity with
							// the same CLEAR_TOP flag. Outside touches are disabled, so this button is the
							// way out of the dialog.
							audit_con.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									orderDialog.dismiss();
									Intent intent = new Intent();
									intent.setClass(ConDownOrderActivity.this, MainActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
							});
						}
					} catch (JSONException e) {
						// A parse error only dismisses the progress dialog; the user stays on this
						// screen without a message.
						mProgressDialog.dismiss();// 关闭提示框
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Network failure shows a toast with the library's message appended and keeps
					// this screen open, so the order can be submitted again.
					mProgressDialog.dismiss();// 关闭提示框
					error.printStackTrace();
					Toast.makeText(ConDownOrderActivity.this, "哎呀！！网络太不给力了！！！" + msg, Toast.LENGTH_SHORT).show();
				}

			});
		}
	}
}
