/*
 * Fills a list view with one row per enterprise entry, showing only its name in the
 * distributor_mymerchant_list layout. The count, items and ids come straight from the caller's
 * list, and the position serves as the id.
 */
package com.ralnetor.app.gtsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.entity.BaseEnt;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MerchantListAdapter extends BaseAdapter{

	private List<BaseEnt> myList;
	private LayoutInflater myInflater;
	private BitmapUtils bUtils;
	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public MerchantListAdapter(List<BaseEnt> myList, LayoutInflater myInflater,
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
	 * A new row is inflated for every call, so no text from an earlier row has to be cleared.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//得到当前需要显示的商户信息
		final BaseEnt baseEnt = myList.get(position);

		//加载整行的背景
		View view = myInflater.inflate(R.layout.distributor_mymerchant_list, null);

		TextView name = (TextView) view.findViewById(R.id.my_merchant_name);
		name.setText(baseEnt.getEntName());
		
		//返回当前行显示的值
		return view;
	}

}
