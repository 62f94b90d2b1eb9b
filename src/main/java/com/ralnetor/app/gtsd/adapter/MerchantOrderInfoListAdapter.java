/*
 * Shows the goods lines of one order, one row each, with the goods number, name, ordered quantity,
 * confirmed quantity, unit price and line total. The adapter only reads the caller's list: it
 * handles no clicks and changes no items.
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

public class MerchantOrderInfoListAdapter extends BaseAdapter{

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

	public MerchantOrderInfoListAdapter(List<OrderList> myList, LayoutInflater myInflater,
                                        BitmapUtils bUtils) {
		this.setContext(context);
		this.myInflater = myInflater;
		this.myList = myList;
		this.bUtils = bUtils;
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
	 * Each call inflates a new distributor_mymerchant_order_info_list row and fills it from the
	 * OrderList at this position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//得到当前需要显示的商品信息
		final OrderList order = myList.get(position);

		//加载整行的背景
		View view = myInflater.inflate(R.layout.distributor_mymerchant_order_info_list, null);

		TextView goodbh = (TextView) view.findViewById(R.id.dis_info_goodbh);
		goodbh.setText(order.getGoodsSn());

		TextView goodName = (TextView) view.findViewById(R.id.dis_info_goodname);
		goodName.setText(order.getGoodsName());

		TextView orderNum = (TextView) view.findViewById(R.id.dis_info_ddsl);
		orderNum.setText(order.getGoodsAmountUnit());

		//已确认数量
		TextView conNum = (TextView) view.findViewById(R.id.dis_info_qrsl);
		conNum.setText(order.getRealAmountUnit());

		// This label and the two that follow all show the same getGoodsUnit value, so the ordered
		// amount, confirmed amount and price always show the same unit.
		TextView jzdw_o = (TextView) view.findViewById(R.id.dis_info_ddsl_jzdw);
		jzdw_o.setText(order.getGoodsUnit());

		TextView jzdw_c = (TextView) view.findViewById(R.id.dis_info_qrsl_jzdw);
		jzdw_c.setText(order.getGoodsUnit());

		TextView dis_good_price = (TextView) view.findViewById(R.id.dis_good_price);
		dis_good_price.setText(order.getUnitPrice());

		TextView dis_good_unit = (TextView) view.findViewById(R.id.dis_good_unit);
		dis_good_unit.setText(order.getGoodsUnit());

		TextView totalPrice = (TextView) view.findViewById(R.id.dis_info_total_price);
		// The line total is shown as stored on the item, not worked out here from quantity and
		// price.
		totalPrice.setText(order.getTotalCost());
		
		//返回当前行显示的值
		return view;
	}


}
