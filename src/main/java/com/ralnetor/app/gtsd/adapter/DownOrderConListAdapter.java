/*
 * Shows the goods of an order being confirmed, one row per AdvanceGoods, with name, item number,
 * unit, final quantity, piece count, unit price, line total and an editable remark. Each row's
 * remark field writes its text straight back into its AdvanceGoods, so the list returned by
 * getNewOrderList carries the typed remarks. Goods whose final price is the string "0" show a
 * pending label instead of the price block.
 */
package com.ralnetor.app.gtsd.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.entity.AdvanceGoods;
import com.ralnetor.app.gtsd.utils.StringUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class DownOrderConListAdapter extends BaseAdapter {

	private List<AdvanceGoods> myList;
	private LayoutInflater myInflater;
	private BitmapUtils bUtils;
	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public DownOrderConListAdapter(List<AdvanceGoods> myList,
			LayoutInflater myInflater, BitmapUtils bUtils) {
		this.setContext(context);
		this.myInflater = myInflater;
		this.myList = myList;
		this.bUtils = bUtils;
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
		final AdvanceGoods downOrder = myList.get(position);
		// A new row is inflated on every call, so each remark field gets exactly one TextWatcher
		// and none is left over from a recycled view.
		View view = myInflater.inflate(R.layout.down_order_con_list, null);
		if (position % 2 != 0) {
			view.setBackgroundResource(R.color.list_1);// 设置哟个边单数据时颜色
		}
		// 设置商品名字
		TextView nameTextView = (TextView) view.findViewById(R.id.good_name_con);
		nameTextView.setText(downOrder.getGoodsName());
		
		// 设置商品价格
		TextView priceTextView = (TextView) view.findViewById(R.id.good_price_con);
		// The line total comes from StringUtil.twodoubleResult applied to the final unit price and
		// final quantity, then is formatted and suffixed with 元.
		double totel = StringUtil.twodoubleResult(downOrder.getEntFinalPrice(), downOrder.getFinalNum());
		priceTextView.setText(StringUtil.getString(totel) + "元");
		
		// 货号
		TextView spbh = (TextView) view.findViewById(R.id.good_name_xh_con);
		spbh.setText(downOrder.getGoodsSn());
		
		// 设置规格
		TextView weght = (TextView) view.findViewById(R.id.good_num_1_2_con);
		weght.setText(downOrder.getGoodsUnit());
		
		// 设置成交数量
		TextView clearEditText = (TextView) view.findViewById(R.id.good_num_text_1_con);
		clearEditText.setText(downOrder.getFinalNum());
		
		// 设置成交件数
		TextView pcTextView = (TextView) view.findViewById(R.id.good_num_pc_con);
		pcTextView.setText(downOrder.getFinalPcNum());
		
		// 设置最终方案价格
		TextView goodonePrice = (TextView) view
				.findViewById(R.id.con_good_entPrice);
		// The unit price is followed by 元/ and the unit label next to it, so together they read as
		// price per unit.
		goodonePrice.setText(downOrder.getEntFinalPrice() + "元/");
		// 设置计量单位
		TextView goodUnit = (TextView) view.findViewById(R.id.con_goods_unit);
		goodUnit.setText(downOrder.getGoodsUnit());
		
		
		final EditText bz = (EditText)view.findViewById(R.id.good_bz_con);
		// The saved remark is set before the watcher is attached, so filling the field does not
		// write back into the item.
		bz.setText(downOrder.getBz());
		bz.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change stores the trimmed text, so the item holds the latest remark without
				// waiting for the field to lose focus.
				downOrder.setBz(bz.getText().toString().trim());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		
		
		LinearLayout price = (LinearLayout)view.findViewById(R.id.con_has_price);
		LinearLayout no_price = (LinearLayout)view.findViewById(R.id.con_no_price);
		// This is an exact string match: only "0" triggers it, so a value like "0.00" still shows
		// the computed total. Here the price text becomes 待定 and the price layout is swapped for
		// the no-price one.
		if ("0".equals(downOrder.getEntFinalPrice())) {
			priceTextView.setText("待定");
			price.setVisibility(View.GONE);
			no_price.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Returns the adapter's own list, including remarks typed into rows, not a copy.
	 */
	public List<AdvanceGoods> getNewOrderList() {
		return myList;
	}

	public void addNewsItem(AdvanceGoods order) {
		this.myList.add(order);
	}
}
