/*
 * Binds a list of enterprise records to list rows that show only each enterprise's name. The count
 * and items come straight from the list passed in, and getView inflates a new
 * manager_con_hzqy_list row for each position.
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

public class ManagerConHzqyListAdapter extends BaseAdapter {
	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	private LayoutInflater myInflater;
	private List<BaseEnt> myList;
	private BitmapUtils bUtils;


	
	public ManagerConHzqyListAdapter(List<BaseEnt> myList,
			LayoutInflater myInflater, BitmapUtils bUtils) {
		this.setContext(context);
		this.myInflater = myInflater;
		this.myList = myList;
		this.bUtils = bUtils;
		
	}

	@Override
	public int getCount() {

		return  myList.size();
	}

	@Override
	public Object getItem(int position) {

		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is the row position, not any field of the enterprise.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final BaseEnt baseEnt = myList.get(position);

		// A fresh row is inflated for every position, with no parent.
		View view = myInflater.inflate(R.layout.manager_con_hzqy_list, null);

		TextView manager_hzqy_name = (TextView) view.findViewById(R.id.manager_hzqy_name);
		manager_hzqy_name.setText(baseEnt.getEntName());

		return view;

	
	}

}
