/*
 * Renders a product list in which each ZdyGoodsInfo row shows name, price, unit, a remote or
 * placeholder image, and an arrow comparing the current price with the previous one. Images are
 * loaded through xUtils BitmapUtils from a URL made of the imageUrl string resource plus the
 * product's mobile image path. addItem appends to the same list the adapter reads from.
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
import com.ralnetor.app.gtsd.activity.good.GoodActivity;
import com.ralnetor.app.gtsd.entity.ZdyGoodsInfo;
import com.ralnetor.app.gtsd.utils.StringUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class GoodListAdapter extends BaseAdapter {

	private List<ZdyGoodsInfo> myList;
	private LayoutInflater myInflater;
	private BitmapUtils bUtils;
	private Context context;
	private GoodActivity goodActivity;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public GoodListAdapter(List<ZdyGoodsInfo> myList,
			LayoutInflater myInflater, BitmapUtils bUtils,
			GoodActivity goodActivity) {
		super();
		this.setContext(goodActivity);
		this.myInflater = myInflater;
		this.myList = myList;
		this.bUtils = bUtils;
		this.goodActivity = goodActivity;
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
		ZdyGoodsInfo good = myList.get(position);

		// Each row is freshly inflated, so any visibility not set below keeps the value from the
		// layout file rather than one left over from another product.
		View view = myInflater.inflate(R.layout.good_list, null);
		TextView goodCategoryTextView = (TextView) view
				.findViewById(R.id.good_name);
		goodCategoryTextView.setText(good.getGoodsName());

		TextView goodPrice = (TextView) view.findViewById(R.id.good_price);
		goodPrice.setText(good.getJiaGe());
		TextView goodgg = (TextView) view.findViewById(R.id.good_unit);
		goodgg.setText(good.getGoodsUnit());
		
	
		ImageView imageView = (ImageView) view.findViewById(R.id.good_image);

		LinearLayout price=(LinearLayout)view.findViewById(R.id.goods_has_price);
		LinearLayout no_price=(LinearLayout)view.findViewById(R.id.goods_no_price);
		
		//商品没有价格则不显示
		if(StringUtil.getDouble(good.getJiaGe())==0){
			// The price text is parsed with StringUtil.getDouble. A result of exactly 0 hides the
			// priced block and shows the no-price block; otherwise both keep their layout
			// defaults.
			price.setVisibility(View.GONE);
			no_price.setVisibility(View.VISIBLE);
		}
		// 获取没有方图片则显示默认图片
		if (good.getImgMobile() != null && !"".equals(good.getImgMobile())) {
			// The resource string and the image path are joined with no separator added, so the
			// resource must end exactly where the stored path begins.
			bUtils.display(imageView, context.getString(R.string.imageUrl)
					+ good.getImgMobile());

		} else {
			// With no mobile image path, whether null or empty, the placeholder is set as the
			// background and BitmapUtils is not called.
			imageView.setBackgroundResource(R.drawable.no_picture);
		}
		// 判断商品升降价
		ImageView upOrDown = (ImageView) view.findViewById(R.id.good_up_down_image);
		// For example, a current price of 12.5 against a last price of 10 gives 2.5 > 0 and an up
		// arrow, while 8 against 10 gives -2 and a down arrow. Equal prices set nothing, leaving
		// the arrow as the layout defines it.
		if(StringUtil.getDouble(good.getJiaGe())-StringUtil.getDouble(good.getLastJiaGe())>0){
			upOrDown.setVisibility(View.VISIBLE);
			upOrDown.setImageDrawable(goodActivity.getResources().getDrawable(R.drawable.up));
			
		}else if(StringUtil.getDouble(good.getJiaGe())-StringUtil.getDouble(good.getLastJiaGe())<0){
			upOrDown.setVisibility(View.VISIBLE);
			upOrDown.setImageDrawable(goodActivity.getResources().getDrawable(R.drawable.down));	
		}
		return view;
	}

	/**
	 * Appends to the shared list; the ListView shows the new row only after notifyDataSetChanged
	 * is called on this adapter.
	 */
	public void addItem(ZdyGoodsInfo zdyGoodsInfo) {
		myList.add(zdyGoodsInfo);
	}

}
