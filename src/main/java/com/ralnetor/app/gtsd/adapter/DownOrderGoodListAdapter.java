/*
 * Shows a catalogue of goods for ordering, one row per ZdyGoodsInfo, with name, image, current
 * price, unit and a price-trend arrow. Images load through BitmapUtils from a base URL held in
 * string resources. Goods with a zero price switch to a no-price layout. Comparing the final price
 * with the previous final price picks an up or down arrow.
 */
package com.ralnetor.app.gtsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.home.downorder.good.DownOrderGoodActivity;
import com.ralnetor.app.gtsd.entity.ZdyGoodsInfo;
import com.ralnetor.app.gtsd.utils.StringUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class DownOrderGoodListAdapter extends BaseAdapter {
	private List<ZdyGoodsInfo> myList;
	private LayoutInflater myInflater;
	private BitmapUtils bUtils;
	private Context context;
	private DownOrderGoodActivity downOrderGoodActivity;
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * The activity supplies the context used for resources and for the image URL prefix.
	 */
	public DownOrderGoodListAdapter(List<ZdyGoodsInfo> myList, LayoutInflater myInflater, BitmapUtils bUtils, DownOrderGoodActivity downOrderGoodActivity) {
		this.setContext(downOrderGoodActivity);
		this.myInflater = myInflater;
		this.myList = myList;
		this.bUtils = bUtils;
		this.downOrderGoodActivity = downOrderGoodActivity;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ZdyGoodsInfo good = myList.get(position);
		View view = myInflater.inflate(R.layout.down_order_good_list, null);

		// 商品名称
		TextView goodCategoryTextView = (TextView) view.findViewById(R.id.down_order_good_name);
		goodCategoryTextView.setText(good.getGoodsName());
		
		// 商品图片
		ImageView imageView = (ImageView)view.findViewById(R.id.down_order_good_image);
		// Only a non-null, non-empty image path is loaded, by appending it to the imageUrl string
		// resource; otherwise the row shows the no_picture drawable as its background.
		if (good.getImgMobile() !=null && !"".equals(good.getImgMobile())) {
			bUtils.display(imageView, context.getString(R.string.imageUrl) + good.getImgMobile());
		}else {
			imageView.setBackgroundResource(R.drawable.no_picture);
		}
		
		// 商品现价
		TextView goodPrice = (TextView)view.findViewById(R.id.down_good_price);
		goodPrice.setText(good.getJiaGe());
		
		// 商品规格
		TextView goodgg = (TextView)view.findViewById(R.id.down_good_unit);
		goodgg.setText(good.getGoodsUnit());
		
		LinearLayout price = (LinearLayout)view.findViewById(R.id.down_goods_has_price);
		LinearLayout no_price = (LinearLayout)view.findViewById(R.id.down_goods_no_price);
		// The price is parsed with StringUtil.getDouble; when it equals 0, the has-price block is
		// hidden and the no-price block is shown.
		if (StringUtil.getDouble(good.getJiaGe()) == 0) {
			price.setVisibility(View.GONE);
			no_price.setVisibility(View.VISIBLE);
		}
		
		ImageView upOrDown = (ImageView)view.findViewById(R.id.down_order_up_down_image);
		// The arrow depends on the sign of finalPrice minus lastFinalPrice: 5.5 and 5.0 give 0.5
		// and the up icon, 4.0 and 5.0 give -1.0 and the down icon, and equal prices leave the
		// arrow as the layout defines it.
		if (StringUtil.getDouble(good.getFinalPrice()) - StringUtil.getDouble(good.getLastFinalPrice()) > 0) {
			upOrDown.setVisibility(View.VISIBLE);
			upOrDown.setImageDrawable(downOrderGoodActivity.getResources().getDrawable(R.drawable.up));
		}else if (StringUtil.getDouble(good.getFinalPrice()) - StringUtil.getDouble(good.getLastFinalPrice()) < 0) {
			upOrDown.setVisibility(View.VISIBLE);
			upOrDown.setImageDrawable(downOrderGoodActivity.getResources().getDrawable(R.drawable.down));
		}

		
		return view;
	}

	/**
	 * Adds to the caller's list; the list view shows the new item only after the adapter is
	 * notified.
	 */
	public void addItem(ZdyGoodsInfo zdyGoodsInfo) {
		this.myList.add(zdyGoodsInfo);
	}
}
