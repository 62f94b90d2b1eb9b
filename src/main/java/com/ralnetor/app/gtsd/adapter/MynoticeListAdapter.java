/*
 * Binds a list of notices to a list view, one row per BaseNotice showing its title, description
 * and creation time. Rows alternate in background colour by position, and the list is read by
 * reference on each call.
 */
package com.ralnetor.app.gtsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.entity.BaseNotice;
import com.ralnetor.app.gtsd.utils.DateUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MynoticeListAdapter extends BaseAdapter {
	private LayoutInflater myInflater;
	private List<BaseNotice> myList;
	private BitmapUtils bUtils;
	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public MynoticeListAdapter(List<BaseNotice> myList,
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
		// The position serves as the id, so an id names a slot in the list rather than a
		// particular notice.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final BaseNotice notice = myList.get(position);

		// Each call inflates a new row, so the background set below only ever applies to the row
		// it is set on.
		View view = myInflater.inflate(R.layout.mynotice_list,
				null);
		// Only odd positions get the list_1 background, while even positions keep the layout's own
		// background, which gives stripes: positions 1 and 3 are tinted and positions 0 and 2 are
		// not.
		if (position % 2 != 0) {
			view.setBackgroundResource(R.color.list_1);
		}
		TextView noticeName = (TextView) view.findViewById(R.id.notice_name);
		noticeName.setText(notice.getNoticeTitle());
		TextView noticeType = (TextView) view.findViewById(R.id.notice_desc);
		noticeType.setText(String.valueOf(notice.getNoticeDesc()));
		TextView noticeTime = (TextView) view.findViewById(R.id.notice_time);
		// Unlike the order adapters, this uses getStringHMS with a pattern that adds 24-hour time
		// to the date.
		String time = DateUtil.getStringHMS(notice.getCreTime(),
				"yyyy年MM月dd日  HH:mm:ss");
		noticeTime.setText(time);
		return view;
	}
}
