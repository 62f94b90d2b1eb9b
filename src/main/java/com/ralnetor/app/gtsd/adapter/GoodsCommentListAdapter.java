/*
 * Shows product comments, one row per GoodsComments, with user, date, description and a star image
 * picked by rating. The rating string is converted with StringUtil.toInt and used directly as an
 * index into a six-entry image table. addItem appends to the list the adapter reads from.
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
import com.ralnetor.app.gtsd.entity.GoodsComments;
import com.ralnetor.app.gtsd.utils.StringUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class GoodsCommentListAdapter extends BaseAdapter {

    private List<GoodsComments> myList;
    private LayoutInflater myInflater;
    private BitmapUtils bUtils;
    private Context context;
    /**
     * Star images are indexed by rating value from 0 to 5, so a rating of "3" shows srat3 and "0"
     * shows srat0.
     */
    private int[] imageArray={R.drawable.srat0,R.drawable.srat1,R.drawable.srat2,R.drawable.srat3,R.drawable.srat4,R.drawable.srat5};

	public GoodsCommentListAdapter(List<GoodsComments> myList, LayoutInflater myInflater, BitmapUtils bUtils) {
		super();
		this.setContext(context);
		this.myInflater = myInflater;
		this.myList=myList;
		this.bUtils=bUtils;
		
	}

	
	 public Context getContext() {
			return context;
		}


		public void setContext(Context context) {
			this.context = context;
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
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GoodsComments goodsComments=myList.get(position);

	
		        // A new row is inflated for every position, so the star background and texts are
		        // always set fresh for this comment.
		        View view = myInflater.inflate(R.layout.goods_comments, null);
		       TextView commentUser=(TextView)view.findViewById(R.id.comment_user);
		       commentUser.setText(goodsComments.getCommentsUser());
		       TextView commentDre=(TextView)view.findViewById(R.id.comment_time);
		       commentDre.setText(goodsComments.getCommentsDate());
		       ImageView imageView=(ImageView)view.findViewById(R.id.comment_level);
		       String level=goodsComments.getRating();
		       int levelInt=StringUtil.toInt(level);
		       // The converted rating must lie between 0 and 5 to select an entry of the six-image
		       // table.
		       imageView.setBackgroundResource(imageArray[levelInt]);
		       TextView commentDesc=(TextView)view.findViewById(R.id.comment_desc);
		       commentDesc.setText(goodsComments.getCommentsDesc());
		        
		        
			
		        return view;
	}


	/**
	 * Adds to the list backing getCount and getView; the list shows it once the adapter is told
	 * its data changed.
	 */
	public void addItem(GoodsComments goodsComments) {
		myList.add(goodsComments);
		
	}
	
}
