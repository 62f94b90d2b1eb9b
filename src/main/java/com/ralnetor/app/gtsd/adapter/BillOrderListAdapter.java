/*
 * Lists historical bill orders, one row per CustomOrderInfo, showing the order date, an amount
 * chosen by order status, the order number and a detail button. Rows are built in getView from
 * each order's head. Tapping the button passes that row's order to BillOrderInfoAvtivity, started
 * through the hosting BillActivity, which also serves as the adapter's context. addItem appends to
 * the same list the caller passed in.
 */
package com.ralnetor.app.gtsd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.home.bill.BillActivity;
import com.ralnetor.app.gtsd.activity.home.bill.BillOrderInfoAvtivity;
import com.ralnetor.app.gtsd.entity.CustomOrderInfo;
import com.ralnetor.app.gtsd.utils.DateUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class BillOrderListAdapter extends BaseAdapter {

	private List<CustomOrderInfo> myList;
	private LayoutInflater myInflater;
	private BitmapUtils bUtils;
	private Context context;
	private BillActivity billActivity;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * The activity is both the context and the object that starts the detail screen.
	 */
	public BillOrderListAdapter(List<CustomOrderInfo> myList,
			LayoutInflater myInflater, BitmapUtils bUtils,
			BillActivity billActivity) {
		this.setContext(billActivity);
		this.myInflater = myInflater;
		this.myList = myList;
		this.bUtils = bUtils;
		this.billActivity = billActivity;
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 帐单历史订单
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CustomOrderInfo customOrderInfo = myList
				.get(position);
		View view = myInflater.inflate(R.layout.bill_order_list, null);

		// 订单日期
		TextView rqTextView = (TextView) view.findViewById(R.id.hostory_rq);

		// The order date is formatted through DateUtil with a year-month-day pattern written in
		// Chinese characters.
		String date = DateUtil.getString(
				customOrderInfo.getOrderHead().getOrderDate(), "yyyy年MM月dd日");
		rqTextView.setText(date);

		// 订单总金额
		TextView priceTextView = (TextView) view.findViewById(R.id.hostory_je);
		// The amount shown depends on the status string: "1" shows the checked total, "2" or "3"
		// the delivered total, "0" the original total, and any other value the real total; for
		// example, status "3" displays getDelivTotalCost().
		if (customOrderInfo.getOrderHead().getStatus().equals(String.valueOf(1))) {
			priceTextView.setText(customOrderInfo.getOrderHead().getCheckTotalCost());
		} else if (customOrderInfo.getOrderHead().getStatus()
				.equals(String.valueOf(2))||customOrderInfo.getOrderHead().getStatus()
				.equals(String.valueOf(3))) {
			priceTextView.setText(customOrderInfo.getOrderHead().getDelivTotalCost());
		} else if (customOrderInfo.getOrderHead().getStatus()
				.equals(String.valueOf(0))) {
			priceTextView.setText(customOrderInfo.getOrderHead().getTotalCost());
		} else {
			priceTextView.setText(customOrderInfo.getOrderHead().getRealTotalCost());
		}

		// 订单号
		TextView ddbhTextView = (TextView) view.findViewById(R.id.hostory_ddbh);
		ddbhTextView.setText(customOrderInfo.getOrderHead().getOrderNo());

		// 详情按钮
		Button infoButton = (Button) view.findViewById(R.id.hostory_xq);
		infoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The captured final customOrderInfo is this row's item, so each button opens its
				// own order; it travels as a Serializable extra in the intent's bundle.
				bundle.putSerializable("customOrderInfo", customOrderInfo);
				Intent intent = new Intent();
				intent.setClass(billActivity, BillOrderInfoAvtivity.class);
				intent.putExtras(bundle);
				// 开启界面
				billActivity.startActivity(intent);
			}
		});

		// Odd positions are tinted with list_1 for alternating row colours.
		if (position % 2 != 0) {
			view.setBackgroundResource(R.color.list_1);// 设置双边单数据时颜色
		}
		return view;
	}

	/**
	 * Appends to the caller's list without notifying observers, so the caller has to call
	 * notifyDataSetChanged for the new row to appear.
	 */
	public void addItem(CustomOrderInfo customOrderInfo) {
		this.myList.add(customOrderInfo);
	}

}
