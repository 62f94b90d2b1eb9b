/*
 * Binds a list of merchant orders to a list view, building one row per EntOrderModel with its
 * date, amount, order number and merchant name. The adapter keeps the caller's list by reference,
 * so items added through addItem or by the caller show up only once the list view is told to
 * redraw. The amount shown depends on the order's status code.
 */
package com.ralnetor.app.gtsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.distributor.MerchantOrderActivity;
import com.ralnetor.app.gtsd.entity.EntOrderModel;
import com.ralnetor.app.gtsd.utils.DateUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MerchantOrderListAdapter extends BaseAdapter {
	private LayoutInflater myInflater;
	private List<EntOrderModel> myList;
	private BitmapUtils bUtils;
	private MerchantOrderActivity merchantOrderActivity;
	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public MerchantOrderListAdapter(List<EntOrderModel> myList,
			LayoutInflater myInflater, BitmapUtils bUtils,
			MerchantOrderActivity merchantOrderActivity) {
		this.setContext(merchantOrderActivity);
		this.myInflater = myInflater;
		this.myList = myList;
		this.bUtils = bUtils;
		this.merchantOrderActivity = merchantOrderActivity;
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
		// The id is just the position, so ids shift whenever items are inserted or removed ahead
		// of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EntOrderModel entOrderModel = myList.get(position);
		// A fresh row is inflated on every call and convertView is not reused, so no text from an
		// earlier row can carry over into this one.
		View view = myInflater.inflate(
				R.layout.distributor_mymerchant_order_list_new, null);
		TextView rq = (TextView) view.findViewById(R.id.distributor_rq);
		rq.setText(DateUtil.getString(entOrderModel.getOrderDate(),
				"yyyy年MM月dd日"));
		TextView je = (TextView) view.findViewById(R.id.distributor_je);
		je.setText(String.valueOf(entOrderModel.getRealTotalCost()));
		// Status "0" to "3" replaces the real total cost with the total cost, so status "2" shows
		// getTotalCost and status "4" keeps getRealTotalCost. getStatus must not return null,
		// because equals is called on it.
		if (entOrderModel.getStatus().equals("0")
				|| entOrderModel.getStatus().equals("1")
				|| entOrderModel.getStatus().equals("2")
				|| entOrderModel.getStatus().equals("3")) {
			je.setText(String.valueOf(entOrderModel.getTotalCost()));
		}
		TextView ddbh = (TextView) view.findViewById(R.id.distributor_ddbh);
		ddbh.setText(entOrderModel.getOrderNo());
		TextView sh = (TextView) view.findViewById(R.id.distributor_merchant_name);
		sh.setText(entOrderModel.getEntName());
		return view;
	}

	/**
	 * Appends to the shared list without notifying observers, so the caller must call
	 * notifyDataSetChanged before the new row appears.
	 */
	public void addItem(EntOrderModel bs) {
		myList.add(bs);
	}

}
