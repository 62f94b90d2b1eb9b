/*
 * Feeds a list view with one row per OrderList entry, showing goods number, name, ordered and
 * confirmed quantities, final price, unit and total cost. The adapter keeps a reference to the
 * caller's list, reports its size and position-based ids, and builds every row in getView from the
 * entry at that position.
 */
package com.ralnetor.app.gtsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.entity.OrderList;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class BillOrderInfoListAdapter extends BaseAdapter {
	private List<OrderList> myList;
	private LayoutInflater myInflater;
	private BitmapUtils bUtils;
	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Stores the given list by reference, so changes the caller makes to it show up once the list
	 * view is refreshed.
	 */
	public BillOrderInfoListAdapter(List<OrderList> myList,
			LayoutInflater myInflater, BitmapUtils bUtils) {
		this.setContext(context);
		this.myInflater = myInflater;
		this.myList = myList;
		this.bUtils = bUtils;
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
		// The row id is just the position, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderList orderList = myList.get(position);
		// A fresh row is inflated on every call and convertView is not reused, so nothing from an
		// earlier row carries over.
		View view = myInflater.inflate(R.layout.bill_order_info_list, null);
		// Odd positions get the list_1 colour and even ones keep the layout default, giving
		// alternating stripes: rows 0 and 2 plain, row 1 tinted.
		if (position % 2 != 0) {
			view.setBackgroundResource(R.color.list_1);// 设置哟个边单数据时颜色
		}

		// 设置商品编号
		TextView goodbh = (TextView) view.findViewById(R.id.hos_info_goodbh);
		goodbh.setText(orderList.getGoodsSn());

		// 设置商品名称
		TextView goodName = (TextView) view.findViewById(R.id.hos_info_goodname);
		goodName.setText(orderList.getGoodsName());

		// 设置订单数量
		TextView orderNum = (TextView) view.findViewById(R.id.hos_info_ddsl);
		orderNum.setText(orderList.getGoodsAmountUnit());

		// 设置成交数量
		TextView conNum = (TextView) view.findViewById(R.id.hos_info_qrsl);
		conNum.setText(orderList.getRealAmountUnit());

		// 设置最终方案价格
		TextView goodonePrice = (TextView) view
				.findViewById(R.id.hos_good_entPrice);
		goodonePrice.setText(orderList.getRealPrice());
		// 设置计量单位
		TextView goodUnit = (TextView) view.findViewById(R.id.hos_goods_unit);
		goodUnit.setText(orderList.getGoodsUnit());

		// 计量单位
		TextView jzdw_o = (TextView)view.findViewById(R.id.hos_info_ddsl_jzdw);
		// The same goods unit is written beside both the ordered and the confirmed quantity, as
		// well as after the price.
		jzdw_o.setText(orderList.getGoodsUnit());
		
		TextView jzdw_c = (TextView)view.findViewById(R.id.hos_info_qrsl_jzdw);
		jzdw_c.setText(orderList.getGoodsUnit());
		
		// 设置价格
		TextView totalPrice = (TextView) view
				.findViewById(R.id.hos_info_total_price);
		
		totalPrice.setText(orderList.getRealCost());


		return view;
	}
}
