/*
 * Shows the lines of a purchase record as rows. Each row holds a 1-based serial number, the order
 * number, quantity, unit and pc value of one CgdInfoCont item. The adapter only reads the caller's
 * list: it edits no items and handles no clicks.
 */
package com.ralnetor.app.gtsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.entity.CgdInfoCont;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ManagerPurchaseInfoAdapter extends BaseAdapter{

	private List<CgdInfoCont> myList;
	private LayoutInflater myInflater;
	private BitmapUtils bUtils;
	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public ManagerPurchaseInfoAdapter(List<CgdInfoCont> myList, LayoutInflater myInflater,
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
	 * Each call inflates a new manager_purchase_info_list row and fills its five text fields from
	 * the item at this position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//得到当前需要显示的采购单信息
		final CgdInfoCont cgdInfoCont = myList.get(position);

		//加载整行的信息
		View view = myInflater.inflate(R.layout.manager_purchase_info_list, null);

		TextView xh = (TextView) view.findViewById(R.id.pur_xh);
		// The serial is the zero-based position plus one, so position 0 shows "1" and position 4
		// shows "5".
		xh.setText(String.valueOf(position+1));

		TextView orderNo = (TextView) view.findViewById(R.id.pur_orderno);
		orderNo.setText(cgdInfoCont.getOrderNo());

		TextView num = (TextView) view.findViewById(R.id.pur_num);
		num.setText(cgdInfoCont.getAmountNum());

		TextView unit = (TextView) view.findViewById(R.id.pur_unit);
		unit.setText(cgdInfoCont.getGoodsUnit());

		TextView pc = (TextView) view.findViewById(R.id.pur_pc);
		pc.setText(cgdInfoCont.getPcNum());

		return view;
	}


}
