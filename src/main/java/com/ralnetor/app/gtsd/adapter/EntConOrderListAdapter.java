/*
 * Lists customer orders, one row per CustomOrderInfo, showing the order date, delivered total cost
 * and order number from its OrderHead. Tapping the detail text opens EntConInfoAvtivity with that
 * whole order passed as a Serializable extra under the key "customOrderInfo", which the receiving
 * screen must read with the same key.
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
import com.ralnetor.app.gtsd.activity.home.entcon.EntConActivity;
import com.ralnetor.app.gtsd.activity.home.entcon.EntConInfoAvtivity;
import com.ralnetor.app.gtsd.entity.CustomOrderInfo;
import com.ralnetor.app.gtsd.utils.DateUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class EntConOrderListAdapter extends BaseAdapter {
	private List<CustomOrderInfo> myList;
	private LayoutInflater myInflater;
	private BitmapUtils bUtils;
	private EntConActivity entConActivity;
	
	private Context context;
	

	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	/**
	 * The list is kept by reference, so addItem appends to the caller's list.
	 */
	public EntConOrderListAdapter(List<CustomOrderInfo> myList,
			LayoutInflater myInflater, BitmapUtils bUtils, EntConActivity entConActivity) {
		setContext(entConActivity);
		this.myInflater = myInflater;
		this.myList = myList;
		this.bUtils = bUtils;
		this.entConActivity = entConActivity;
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
	
	/**
	 * A new row is inflated on every call, and every CustomOrderInfo must carry a non-null
	 * OrderHead because its fields are read directly.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CustomOrderInfo customOrderInfo = myList.get(position);
		
		View view = myInflater.inflate(R.layout.ent_con_list_new, null);
		// Odd positions get the alternate background, so the rows are striped.
		if(position%2!=0){
			view.setBackgroundResource(R.color.list_1);
		}
		//订单日期
		TextView rqTextView = (TextView) view.findViewById(R.id.ent_con_rq);
		// The order date is formatted as year, month and day using the Chinese unit characters in
		// the pattern.
		String date = DateUtil.getString(customOrderInfo.getOrderHead().getOrderDate(),"yyyy年MM月dd日");
		rqTextView.setText(date);
		TextView priceTextView = (TextView) view.findViewById(R.id.ent_con_je);
		priceTextView.setText(customOrderInfo.getOrderHead().getDelivTotalCost());
		//订单编号
		TextView ddbhTextView = (TextView) view.findViewById(R.id.ent_con_ddbh);
		ddbhTextView.setText(customOrderInfo.getOrderHead().getOrderNo());
		//订单详情
		TextView infoButton = (TextView) view.findViewById(R.id.ent_con_xq);
		infoButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The whole object is serialized into the intent, so the detail screen gets a copy
				// of the order, not this list's instance.
				bundle.putSerializable("customOrderInfo",customOrderInfo);
		        Intent intent = new Intent();
		        intent.setClass(entConActivity, EntConInfoAvtivity.class);
		        intent.putExtras(bundle);
		        entConActivity.startActivity(intent);  					//开始Activity
			}
		});
		
		return view;
	}

	/**
	 * notifyDataSetChanged is not called here, so the caller must refresh the list for the added
	 * order to show.
	 */
	public void addItem(CustomOrderInfo customOrderInfo){
		myList.add(customOrderInfo);
	} 


	
}
