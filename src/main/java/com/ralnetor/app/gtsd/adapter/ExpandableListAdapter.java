/*
 * Feeds an expandable list of notices. The constructor copies each BaseNotice's title, description
 * and formatted creation time into parallel arrays indexed by group position, and every group gets
 * exactly one child row. getGroupView draws the title row with an arrow and a read or unread
 * colour, and getChildView draws the description and time from the same index. The adapter shares
 * the notice list with its caller and writes the read flag back into it when a group is drawn
 * expanded. Group counts come from the arrays built at construction, so notices added to the list
 * later are not counted.
 */
package com.ralnetor.app.gtsd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.mynotice.MyNoticeActivity;
import com.ralnetor.app.gtsd.entity.BaseNotice;
import com.ralnetor.app.gtsd.utils.DateUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private String[] generalsTypes = null;
	private String[][] generals = null;
	private String[] generalsTime = null;
	private String[] generalsDesc = null;
	private LayoutInflater myInflater;
	private List<BaseNotice> myList;
	private BitmapUtils bUtils;
	private MyNoticeActivity myNoticeActivity;
	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public ExpandableListAdapter(List<BaseNotice> myList,
			LayoutInflater myInflater, BitmapUtils bUtils,
			MyNoticeActivity myNoticeActivity) {
		setContext(myNoticeActivity);
		this.myInflater = myInflater;
		this.myList = myList;
		this.bUtils = bUtils;

		generalsTypes = new String[myList.size()];

		// Each group gets a single child slot. getChildrenCount returns that length of 1, and
		// getChildView reads the group's own description and time rather than the slot's contents.
		generals = new String[myList.size()][1];
		generalsTime = new String[myList.size()];
		generalsDesc = new String[myList.size()];

		for (int i = 0; i < myList.size(); i++) {
			generalsTypes[i] = myList.get(i).getNoticeTitle();
			generalsDesc[i] = myList.get(i).getNoticeDesc();
			// The creation time is formatted as year, month and day, then hours, minutes and
			// seconds, so a notice created at 9:05:03 gets a string ending in 09:05:03.
			String time = DateUtil.getStringHMS(myList.get(i).getCreTime(),
					"yyyy年MM月dd日  HH:mm:ss");
			generalsTime[i] = time;
		}
	}

	/**
	 * Builds a vertically centred, black, 16sp text row, 64 pixels high with 100 pixels of left
	 * padding, using the stored context.
	 */
	TextView getTextView() {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 64);
		TextView textView = new TextView(context);
		textView.setLayoutParams(lp);
		textView.setGravity(android.view.Gravity.CENTER_VERTICAL);
		textView.setPadding(100, 0, 0, 0);
		textView.setTextSize(16);
		textView.setTextColor(Color.BLACK);
		return textView;
	}

	@Override
	public int getGroupCount() {
		return generalsTypes.length;
	}

	@Override
	public Object getGroup(int i) {
		return generalsTypes[i];
	}

	public long getGroupId(int i) {
		return i;
	}

	@Override
	public int getChildrenCount(int i) {
		return generals[i].length;
	}

	@Override
	public Object getChild(int i, int j) {
		return generals[i][j];
	}

	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup viewGroup) {

		// A new row is inflated on every call and convertView is not reused, so nothing set for
		// one notice carries over to another.
		View view = myInflater.inflate(R.layout.my_notice_title, null);

		ImageView imageView = (ImageView) view
				.findViewById(R.id.notice_image);
		TextView textView = (TextView) view.findViewById(R.id.notice_title);

		textView.setText(getGroup(groupPosition).toString());

		// Read flag "0" means unread. The colour set here is then replaced by whichever branch
		// below runs.
		if ("0".equals(myList.get(groupPosition).getReadFlag())) {
			
			textView.setTextColor(context.getResources().getColor(R.color.readed_no_color));
			
		}

		if (isExpanded) {

			imageView.setImageResource(R.drawable.notice_down);
			textView.setTextColor(context.getResources().getColor(
					R.color.readed_color));

			// Expanding counts as reading: the flag is written into the shared BaseNotice, so once
			// the group is collapsed again the else branch picks the read colour.
			myList.get(groupPosition).setReadFlag("1");

		} else {

			imageView.setImageResource(R.drawable.notice_up);

			if ("0".equals(myList.get(groupPosition).getReadFlag())) {
				textView.setTextColor(context.getResources().getColor(
						R.color.readed_no_color));
			} else {
				textView.setTextColor(context.getResources().getColor(
						R.color.readed_color));
			}
		}
		return view;
	}

	/**
	 * Child ids are the child index, which is 0 for every group because each group has one child.
	 */
	public long getChildId(int i, int j) {
		return j;
	}

	public View getChildView(int i, int j, boolean flag, View view,
			ViewGroup viewgroup) {

		// The child row takes its text from index i of the description and time arrays; j is not
		// used, since there is only one child.
		View cView = myInflater.inflate(R.layout.my_notice_desc, null);

		TextView desc = (TextView) cView.findViewById(R.id.mynotice_desc);
		desc.setText(generalsDesc[i]);

		TextView time = (TextView) cView.findViewById(R.id.mynotice_time);
		time.setText(generalsTime[i]);

		return cView;

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

}
