/*
 * Binds a list of order summaries to list rows and prints a chosen order as a text receipt. Each
 * row shows the order's date, amount, number, merchant, contact and phone, and has a call button
 * and a print button. The print button calls getConData, which fetches that order's full record by
 * HTTP GET. When the reply has code "0" and a printable status, getConData hands the record to
 * printData. printData lays the record out as fixed-width text and passes it to BluetoothUtil for
 * output.
 */
package com.ralnetor.app.gtsd.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.manager.LineOrderActivity;
import com.ralnetor.app.gtsd.entity.BaseEnt;
import com.ralnetor.app.gtsd.entity.BaseRoadType;
import com.ralnetor.app.gtsd.entity.CustomOrderInfo;
import com.ralnetor.app.gtsd.entity.EntOrderModel;
import com.ralnetor.app.gtsd.entity.OrderHead;
import com.ralnetor.app.gtsd.entity.OrderList;
import com.ralnetor.app.gtsd.entity.OrderSpecial;
import com.ralnetor.app.gtsd.entity.ResponseModel;
import com.ralnetor.app.gtsd.utils.BluetoothUtil;
import com.ralnetor.app.gtsd.utils.DateUtil;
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

import java.io.UnsupportedEncodingException;
import java.util.List;

public class LineOrderAdapter extends BaseAdapter {
	/**
	 * The hosting activity, used for string resources, toasts, the progress dialog and the
	 * Bluetooth printer; the constructor also stores it as context.
	 */
	private LineOrderActivity lineOrderActivity;
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	private LayoutInflater myInflater;
	private List<EntOrderModel> myList;
	private BitmapUtils bUtils;

	public LineOrderAdapter(List<EntOrderModel> myList,
			LayoutInflater myInflater, BitmapUtils bUtils,LineOrderActivity lineOrderActivity) {
		this.setContext(lineOrderActivity);
		this.myInflater = myInflater;
		this.myList = myList;
		this.bUtils = bUtils;
		this.lineOrderActivity =lineOrderActivity;
	}

	@Override
	public int getCount() {

		// The count is read live from the shared list, so rows appended through addItem appear
		// once the adapter is redrawn.
		return myList.size();
	}

	@Override
	public Object getItem(int position) {

		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is just the row position, not the order id, so it changes if the list is
		// reordered.
		return position;
	}

	private Context context;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final EntOrderModel entOrderModel = myList.get(position);

		// A new row is inflated on every call, so only odd rows need a background set; even rows
		// keep the layout default.
		View view = myInflater.inflate(R.layout.manager_line_list, null);

		// 设置交叉行颜色不同
		if (position % 2 != 0) {
			// 让单数行的颜色为灰色 不然太乱
			view.setBackgroundResource(R.color.list_1);
		}

		TextView rq = (TextView) view.findViewById(R.id.line_rq); // 日期
		// The order date is formatted with a year-month-day pattern in Chinese units, for example
		// 2021年03月05日.
		rq.setText(DateUtil.getString(entOrderModel.getOrderDate(), "yyyy年MM月dd日"));

		TextView order_je = (TextView) view.findViewById(R.id.line_order_je); // 金额
		order_je.setText(entOrderModel.getTotalCost());

		TextView order_bh = (TextView) view.findViewById(R.id.line_order_ddbh); // 订单编号
		order_bh.setText(entOrderModel.getOrderNo());

		TextView merchant_name = (TextView) view
				.findViewById(R.id.line_merchant_name); // 商家
		merchant_name.setText(entOrderModel.getEntName());

		TextView contact = (TextView) view
				.findViewById(R.id.line_order_contact); // 联系人
		contact.setText(entOrderModel.getOrderContact());

		TextView moblie = (TextView) view.findViewById(R.id.line_order_moblie); // 联系电话
		moblie.setText(entOrderModel.getOrderMobile());

		Button phone_bu = (Button) view.findViewById(R.id.line_phone);
		phone_bu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 打电话事件
				String mobile = entOrderModel.getOrderMobile();
				// ACTION_CALL dials the number at once, without the dialer's confirm step.
				Intent in = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
				
				// Started from the activity stored as context in the constructor.
				context.startActivity(in);
			}
		});
		
		Button print = (Button) view.findViewById(R.id.line_print);
		
		print.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//打印数据
				getConData(entOrderModel.getOrderId());
			}
		});
		return view;

	}

	// 动态添加数据
	public void addItem(EntOrderModel entOrderModel) {
		// Only appends to the shared list; the caller must notify the adapter for the new row to
		// show.
		myList.add(entOrderModel);
	}

	// 调用接口获取数据 并打印
	public void getConData(String orderId) {
		// Held as final so the callbacks can dismiss it, and it is not cancelled by outside
		// touches while the request runs.
		final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(lineOrderActivity);
		mProgressDialog.setCanceledOnTouchOutside(false);
		// The address is the webserviceUrl string resource followed by the order-history path.
		String orderListUrl = lineOrderActivity.getString(R.string.webserviceUrl)
				+ "/webservice/rest/placeOrderService/orderHisList.json";
		RequestParams orderListRp = new RequestParams();
		// Page 1 of size 1, filtered by orderId, so at most the single matching record is
		// expected, and only list.get(0) is read.
		orderListRp.addQueryStringParameter("pageNo", "1");
		orderListRp.addQueryStringParameter("pageSize", "1");
		orderListRp.addQueryStringParameter("orderId", orderId);

		HttpUtils http = new HttpUtils();
		// Sets this HttpUtils instance's response cache expiry to 10000 ms, so a repeat request
		// within that time may be answered from the cache.
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.GET, orderListUrl, orderListRp,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The TypeToken keeps the generic type, so Gson parses the list items as
						// CustomOrderInfo.
						ResponseModel<CustomOrderInfo> info = JSONUtils
								.fromJson(responseInfo.result,
										new TypeToken<ResponseModel<CustomOrderInfo>>() {
										});
						String code = info.getCode();
						String message = info.getMessage();

						LogUtils.i("code:" + code);
						LogUtils.i("message:" + message);

						// Any code other than "0" ends the request and shows the server's message
						// as a toast.
						if ("0".equals(code)) {
							// 取数据 显示数据
							List<CustomOrderInfo> list = info.getList();
							// An empty list shows the "no data found" toast instead.
							if (list.size() > 0) {
								OrderHead orderHead =list.get(0).getOrderHead();
								System.out.println("状态"+orderHead.getStatus());
								// Only the status values "40", "4", "5" and "6" lead to printing;
								// any other status shows a toast saying there is nothing
								// printable.
								if("40".equals(orderHead.getStatus()) || "4".equals(orderHead.getStatus())
										|| "5".equals(orderHead.getStatus())
										|| "6".equals(orderHead.getStatus())
										){
									try {
										printData(list.get(0));
									} catch (UnsupportedEncodingException e) {
										// An encoding failure is only logged; the dialog is still
										// dismissed below.
										e.printStackTrace();
									}
								} else {
									Toast.makeText(lineOrderActivity, "未查询到可打印数据",Toast.LENGTH_SHORT).show();
								}

								
								mProgressDialog.dismiss();
							} else {
								mProgressDialog.dismiss();
								Toast.makeText(lineOrderActivity, "未查询到数据",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							mProgressDialog.dismiss();
							Toast.makeText(lineOrderActivity, message,
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure the dialog is closed and a generic network error
						// toast is shown.
						mProgressDialog.dismiss();
						Toast.makeText(lineOrderActivity,
								"哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
					}
					
				});
	}

	//打印数据
	public void printData(CustomOrderInfo customOrderInfo) throws UnsupportedEncodingException{
		// The receipt is built from top to bottom as one string and sent to the printer only at
		// the end.
		StringBuffer sb = new StringBuffer();
		// 商家信息
		BaseEnt bEnt = customOrderInfo.getBaseEnt();
		// 线路
		BaseRoadType bRoadType = customOrderInfo.getBaseRoad();
		// 订单主信息
		OrderHead mHead = customOrderInfo.getOrderHead();
		// 特殊订单
		OrderSpecial mSpecial = customOrderInfo.getOrderSpecial();
		// 订单详细信息
		List<OrderList> orderList = customOrderInfo.getOrderList();
		// Column widths are counted in the units returned by StringUtil.getBytesLength; the price
		// and quantity columns share width 9.
		int GOODS_NAME_LENGTH = 10;
		int GOODS_SL_LENGTH = 9;
		int GOODS_PRICE_LENGTH = GOODS_SL_LENGTH;
		String s1 = "国通水产";
		String s2 = "客服:" + lineOrderActivity.getString(R.string.gs_tel) + "\n";
		sb.append("G T S C");
		// The loop runs from 4 to 8, so it appends four spaces between the short header and the
		// service line.
		for (int i = 4; i < 8; i++) {
			sb.append(" ");
		}
		sb.append(s2);
		// Twelve spaces indent the web address line.
		for (int i = 0; i < 12; i++) {
			sb.append(" ");
		}
		sb.append(lineOrderActivity.getString(R.string.gs_web) + "\n");
		
		sb.append(s1);
		for (int i = 4; i < 8; i++) {
			sb.append(" ");
		}
		sb.append(lineOrderActivity.getString(R.string.gs_addr) + "\n");

		sb.append("一一一一一一一一一一一一一一一一一一一一一\n");
		// The road, head and enterprise parts are used without null checks, so the reply must
		// contain them; only the special-order part is checked, further down.
		sb.append("线路:" + bRoadType.getRoadCode() + "\n");
		sb.append("送货日期:" + com.ralnetor.app.gtsd.utils.DateUtil.getString(mHead.getOrderDate(),"yyyy年MM月dd日") + "\n");
		sb.append("订单编号:" + mHead.getOrderNo() + "\n");
		sb.append("用户名称:" + bEnt.getEntName() + "\n");
		sb.append("联系人:" + mHead.getOrderContact() + "\n");
		sb.append("联系电话:" + mHead.getOrderMobile() + "\n");
		sb.append("配送地址:" + mHead.getOrderAddr() + "\n");
		sb.append("一一一一一一一一一一一一一一一一一一一一一\n");
		sb.append("商品编号/名称");
		// Each header is padded to its column width: padding is the width minus the label's
		// measured length. A label measuring 4 against width 10 gets 6 spaces, and one already at
		// or above the width gets none.
		for(int j = StringUtil.getBytesLength("商品编号/名称"); j < GOODS_NAME_LENGTH; j++)
			sb.append(" ");
		sb.append("单价");
		for(int j = StringUtil.getBytesLength("单价"); j < GOODS_PRICE_LENGTH; j++)
			sb.append(" ");
		sb.append("数量");
		for(int j = StringUtil.getBytesLength("数量"); j < GOODS_SL_LENGTH; j++)
			sb.append(" ");
		sb.append("单品总价");
		sb.append("\n");
		for (int h = 0; h < orderList.size(); h++) {
			OrderList mList = orderList.get(h);
			// The goods number is followed by a fixed 11 spaces rather than width-based padding;
			// the goods name is printed on its own line after the costs.
			sb.append(mList.getGoodsSn());
			for(int j = 0; j < 11; j++)
				sb.append(" ");
			sb.append(mList.getUnitPrice() + "元");
			// The price text includes the trailing yuan sign, so that sign counts toward the
			// 9-unit column.
			for(int j = StringUtil.getBytesLength(mList.getUnitPrice() + "元"); j < GOODS_PRICE_LENGTH; j++)
				sb.append(" ");
			// The quantity shown is the real amount followed directly by the goods unit, for
			// example "3" and "kg" give "3kg".
			sb.append(mList.getRealAmountUnit() + mList.getGoodsUnit());
			for(int j = StringUtil.getBytesLength(mList
						.getRealAmountUnit() + mList.getGoodsUnit()); j < GOODS_SL_LENGTH; j++)
				sb.append(" ");
			sb.append(mList.getRealCost() + "元");
			sb.append("\n");
			sb.append(mList.getGoodsName() + "\n");
		}
		sb.append("一一一一一一一一一一一一一一一一一一一一一\n");
		sb.append("商品合计:" + mHead.getRealTotalGoodsCost() + "元\n");
		sb.append("一一一一一一一一一一一一一一一一一一一一一\n");
		sb.append("服务费:" + mHead.getRealTotalRiseCost() + "元\n");
		// The special-order block, with its description and confirmed cost, is printed only when
		// the order carries one.
		if (mSpecial != null){
			sb.append("一一一一一一一一一一一一一一一一一一一一一\n");
			sb.append("特殊订单:\n");
			sb.append("描述:\n" + mSpecial.getSpecialDesc() + "\n");
			sb.append("价格:" + mSpecial.getConfirmCost() + "元\n");
		}
		sb.append("一一一一一一一一一一一一一一一一一一一一一\n");
		sb.append("总计:" + mHead.getRealTotalCost() + "元\n");
		sb.append("一一一一一一一一一一一一一一一一一一一一一\n");
		sb.append("客户确认:\n");
		// The order date is printed again under the customer confirmation line.
		sb.append(DateUtil.getString(mHead.getOrderDate(),"yyyy年MM月dd日") + "\n");
		
		// Three space-only lines end the receipt text.
		sb.append(" \n");
		sb.append(" \n");
		sb.append(" \n");

		// No reference to the BluetoothUtil is kept, so all printing is left to its constructor,
		// given the activity and the finished buffer.
		new BluetoothUtil(lineOrderActivity,sb);
	}
	
	
}
