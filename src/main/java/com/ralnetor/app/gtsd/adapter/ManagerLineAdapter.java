/*
 * Supplies a list view with one row per road entry from the caller's list, showing only each
 * entry's road code. Each getView call builds its row from the line_main_list layout, and odd
 * positions get the list_1 background so the rows alternate in shade.
 */
package com.ralnetor.app.gtsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.entity.BaseRoadType;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ManagerLineAdapter extends BaseAdapter{

	private List<BaseRoadType> myList;
	private LayoutInflater myInflater;
	private BitmapUtils bUtils;
	private Context context;


	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public ManagerLineAdapter(List<BaseRoadType> myList, LayoutInflater myInflater,
							  BitmapUtils bUtils) {
		this.setContext(context);
		this.myInflater = myInflater;
		this.myList = myList;
		this.bUtils = bUtils;
	}

	/**
	 * The row count, item and id all come straight from the backing list, and the position itself
	 * serves as the id.
	 */
	public int getCount() {
		return myList.size();
	}

	public Object getItem(int position) {
		return myList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//得到当前需要显示的线路信息
		final BaseRoadType baseRoadType = myList.get(position);

		//加载整行的背景
		View view = myInflater.inflate(R.layout.line_main_list, null);
		// The position is zero-based, so positions 1, 3 and 5 take list_1 while 0, 2 and 4 keep
		// the layout's own background.
		if(position%2!=0){//奇数行使用list_1背景
			view.setBackgroundResource(R.color.list_1);
		}
		TextView roadName = (TextView) view.findViewById(R.id.line_main_name);
		roadName.setText(baseRoadType.getRoadCode());
		//返回当前行显示的值
		return view;
	}

}
