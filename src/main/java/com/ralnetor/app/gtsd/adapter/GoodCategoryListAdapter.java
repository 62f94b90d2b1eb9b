/*
 * Lists product categories with one row per ParaCategory, showing the category name next to a
 * decorative icon chosen from a fixed table by row position. getCount, getItem and getItemId all
 * index the supplied list directly, so the caller's list is the only source of rows and of their
 * order.
 */
package com.ralnetor.app.gtsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.entity.ParaCategory;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class GoodCategoryListAdapter extends BaseAdapter {

    private List<ParaCategory> myList;
    private LayoutInflater myInflater;
    /**
     * Icon is chosen by position; a list longer than eight rows starts over at the first icon.
     */
    private int[] imageArray={R.drawable.cagry_0,R.drawable.cagry_1,R.drawable.cagry_2,R.drawable.cagry_3,R.drawable.cagry_4,R.drawable.cagry_5,R.drawable.cagry_6,R.drawable.cagry_7};
    private BitmapUtils bUtils;
    private Context context;
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public GoodCategoryListAdapter(List<ParaCategory> myList, LayoutInflater myInflater,BitmapUtils bUtils) {
		super();
		this.setContext(context);
		this.myInflater = myInflater;
		this.myList=myList;
		this.bUtils=bUtils;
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
		// Ids are positions, so an item's id changes whenever the list is reordered or an earlier
		// item is removed.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ParaCategory paraCategory=myList.get(position);
		
	
		        // A fresh row is inflated on each call rather than reusing convertView, so no name
		        // or icon from a previously shown category can remain on the row.
		        View view = myInflater.inflate(R.layout.good_category_list, null);
		        TextView goodCategoryTextView=(TextView)view.findViewById(R.id.good_category_list_name);
		        goodCategoryTextView.setText(paraCategory.getCatName());

		        ImageView imageView=(ImageView)view.findViewById(R.id.good_category_list_image);
		        // Row n always gets icon n (mod 8) regardless of which category sits there, so
		        // reordering the list changes the pairing.
		        imageView.setBackgroundResource(imageArray[position % imageArray.length]);
		        
		        return view;
	}

}
