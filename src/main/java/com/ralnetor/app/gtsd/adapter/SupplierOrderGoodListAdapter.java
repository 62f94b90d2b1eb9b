/*
 * Binds the goods lines of one supplier in-stock record to a list view, one row per
 * GoodsInstockListType showing its name, amount unit, goods unit and unit price.
 * SupplierOrderListAdapter creates one of these for the nested list inside each record row and
 * passes in that record's goods list, its inflater and its BitmapUtils.
 */
package com.ralnetor.app.gtsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.entity.GoodsInstockListType;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class SupplierOrderGoodListAdapter extends BaseAdapter {
	private LayoutInflater myInflater;
	private List<GoodsInstockListType> myList;
	private BitmapUtils bUtils;
	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public SupplierOrderGoodListAdapter(List<GoodsInstockListType> myList,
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
		// The position is the id, so ids are not stable if the goods list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsInstockListType goodsInstockListType = myList.get(position);
		// A new row is inflated on every call and convertView is ignored, so each row starts from
		// the bare layout.
		View view = myInflater.inflate(R.layout.supplier_order_good_list, null);
		TextView goodname = (TextView) view.findViewById(R.id.sup_order_good_name);
		// Each value from the goods line is passed to setText as it is, with no formatting or
		// conversion.
		goodname.setText(goodsInstockListType.getGoodsName());
		TextView jzdw = (TextView) view.findViewById(R.id.sup_order_good_jzdw);
		jzdw.setText(goodsInstockListType.getGoodsAmountUnit());
		TextView dj = (TextView) view.findViewById(R.id.sup_order_good_dj);
		dj.setText(goodsInstockListType.getGoodsUnit());
		TextView je = (TextView) view.findViewById(R.id.sup_order_good_ze);
		je.setText(goodsInstockListType.getUnitPrice());
		return view;
	}

}
