/*
 * Lists customer orders one row at a time, showing the order date, delivery total cost and order
 * number from each order's head record. Each row has a detail button that puts that row's order
 * into an intent and starts ManagerConOrderListActivity from the ManagerOrderListActivity given to
 * the constructor. That activity is used when a row is clicked. addItem appends to the same
 * backing list that getCount and getView read.
 */
package com.ralnetor.app.gtsd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.manager.ManagerConOrderListActivity;
import com.ralnetor.app.gtsd.activity.manager.ManagerOrderListActivity;
import com.ralnetor.app.gtsd.entity.CustomOrderInfo;
import com.ralnetor.app.gtsd.utils.DateUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ManagerOrderListAdapter extends BaseAdapter{

	private List<CustomOrderInfo> myList;
	private LayoutInflater myInflater;
	private BitmapUtils bUtils;
	private Context context;
	private ManagerOrderListActivity managerOrderListActivity;


	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public ManagerOrderListAdapter(List<CustomOrderInfo> myList, LayoutInflater myInflater,
                                   BitmapUtils bUtils,ManagerOrderListActivity managerOrderListActivity) {
		this.setContext(context);
		this.myInflater = myInflater;
		this.myList = myList;
		this.bUtils = bUtils;
		this.managerOrderListActivity=managerOrderListActivity;
	}

	public int getCount() {
		return myList.size();
	}

	public Object getItem(int position) {
		return myList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on each call and fills it from the order at this position. The order is
	 * held final so that the click listener opens the details of its own row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//得到当前需要显示的订单信息
		final CustomOrderInfo customOrderInfo = myList.get(position);

		//加载整行的背景
		View view = myInflater.inflate(R.layout.manager_con_hzqy_order_list_new, null);

		TextView rqTextView = (TextView) view.findViewById(R.id.manager_ent_con_rq);
		// DateUtil formats the order date with a year-month-day pattern before it is shown.
		String date = DateUtil.getString(customOrderInfo.getOrderHead().getOrderDate(), "yyyy年MM月dd日");
		rqTextView.setText(date);

		TextView priceTextView = (TextView) view.findViewById(R.id.manager_ent_con_je);
		priceTextView.setText(customOrderInfo.getOrderHead().getDelivTotalCost());

		TextView ddbhTextView = (TextView) view.findViewById(R.id.manager_ent_con_ddbh);
		ddbhTextView.setText(customOrderInfo.getOrderHead().getOrderNo());

		TextView infoButton = (TextView) view.findViewById(R.id.manager_ent_con_xq);
		//点击明细按钮后
		infoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//传递订单信息
				Bundle bundle = new Bundle();
				// The detail screen must read the order back under the key "customOrderInfo". The
				// order travels in the bundle as a Serializable.
				bundle.putSerializable("customOrderInfo",customOrderInfo);
				//创建一个新意图
				Intent intent = new Intent();
				//为意图设置类名（用于调用明细页面）
				intent.setClass(managerOrderListActivity, ManagerConOrderListActivity.class);
				intent.putExtras(bundle);
				//开始打开明细界面
				managerOrderListActivity.startActivity(intent);
			}
		});
		//返回当前行显示的值
		return view;
	}

	/**
	 * Appends to the backing list without notifying the view, so the caller must call
	 * notifyDataSetChanged before the new row appears.
	 */
	public void addItem(CustomOrderInfo product){
		myList.add(product);
	}
}
