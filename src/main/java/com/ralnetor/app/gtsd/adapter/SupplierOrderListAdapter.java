/*
 * Binds supplier in-stock records to a list view. Each row shows the creation date, the in-stock
 * number and the cost, and holds a nested ListView. That nested list is filled by a new
 * SupplierOrderGoodListAdapter built from the record's own goods list. The outer list is held by
 * reference and grows through addItem.
 */
package com.ralnetor.app.gtsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.entity.GoodsInstockListType;
import com.ralnetor.app.gtsd.entity.SupplierFlowModel;
import com.ralnetor.app.gtsd.utils.DateUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class SupplierOrderListAdapter extends BaseAdapter {
	private LayoutInflater myInflater;
	private List<SupplierFlowModel> myList;
	private BitmapUtils bUtils;
	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public SupplierOrderListAdapter(List<SupplierFlowModel> myList,
			LayoutInflater myInflater, BitmapUtils bUtils) {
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
		// The id equals the position, so it identifies a slot rather than a record.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SupplierFlowModel supplierFlowModel = myList.get(position);
		// A fresh row is inflated on every call, so each row gets its own nested ListView and a
		// new inner adapter.
		View view = myInflater.inflate(R.layout.supplier_order_list, null);
		TextView rq = (TextView) view.findViewById(R.id.sup_order_rq_n);
		// The date is formatted through DateUtil.getString with a year, month and day pattern and
		// no time part.
		rq.setText(DateUtil.getString(supplierFlowModel.getCreTime(),
				"yyyy年MM月dd日"));
		TextView dddbh = (TextView) view.findViewById(R.id.sup_order_dddbh_n);
		dddbh.setText(supplierFlowModel.getInstockNo());
		TextView je = (TextView) view.findViewById(R.id.sup_order_je);
		je.setText(supplierFlowModel.getInstockCost());
		ListView goodlistView = (ListView) view.findViewById(R.id.sup_order_good_list);
		// The record's goods list is passed by reference, so the inner adapter reads the same list
		// the record holds.
		List<GoodsInstockListType> gList = supplierFlowModel.getList();
		// The inner adapter shares this adapter's inflater and BitmapUtils, so goods rows are
		// inflated with the same inflater as the outer rows.
		SupplierOrderGoodListAdapter supplierOrderGoodListAdapter = new SupplierOrderGoodListAdapter(gList, myInflater, bUtils);
		goodlistView.setAdapter(supplierOrderGoodListAdapter);
		return view;
	}

	/**
	 * Appends to the shared list. The list view only shows the new record after
	 * notifyDataSetChanged is called.
	 */
	public void addItem(SupplierFlowModel s) {
		myList.add(s);
	}

}
