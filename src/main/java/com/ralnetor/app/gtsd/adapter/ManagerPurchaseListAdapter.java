/*
 * Shows one row of purchase totals per SumModel. The row layout depends on the user type stored in
 * the "userInfo" shared preferences: suppliers get a layout where the already-stocked count is not
 * filled, and other users get it filled. Odd rows are shaded, and the needed-purchase count is
 * highlighted when it is above zero. The details button opens PurchaseInfoActivity with the row's
 * totals and the activity's dateTime. The PurchaseActivity given to the constructor supplies the
 * preferences, the resources and the context that starts the detail screen.
 */
package com.ralnetor.app.gtsd.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.constant.GTSDConstant;
import com.ralnetor.app.gtsd.activity.manager.PurchaseActivity;
import com.ralnetor.app.gtsd.activity.manager.PurchaseInfoActivity;
import com.ralnetor.app.gtsd.entity.SumModel;
import com.ralnetor.app.gtsd.utils.StringUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ManagerPurchaseListAdapter extends BaseAdapter{

	private PurchaseActivity purchaseActivity;
	private List<SumModel> myList;
	private LayoutInflater myInflater;
	private BitmapUtils bUtils;
	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public ManagerPurchaseListAdapter(List<SumModel> myList, LayoutInflater myInflater,
                                      BitmapUtils bUtils,PurchaseActivity purchaseActivity) {
		this.setContext(context);
		this.myInflater = myInflater;
		this.myList = myList;
		this.bUtils = bUtils;
		this.purchaseActivity = purchaseActivity;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//得到当前需要显示的商品信息
		final SumModel sumModel = myList.get(position);
		View view=null;
		//加载整行的商品信息，供应商不显示已入库数量
		SharedPreferences preferences=purchaseActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String userType = preferences.getString("userType", "");//取得一个值，如果该节点不存在，给过一个默认值
		if(GTSDConstant.supplier.equals(userType)){
			view = myInflater.inflate(R.layout.supplier_purchase_list, null);
		}else{
			view = myInflater.inflate(R.layout.manager_purchase_list, null);
			// pur_yrksl is looked up only after the manager layout is inflated, so the supplier
			// layout does not need to define it.
			TextView yrksl = (TextView) view.findViewById(R.id.pur_yrksl);
			yrksl.setText(sumModel.getYuinstockGoodsSum());
		}
		if(position%2!=0){//奇数行使用list_1背景
			view.setBackgroundResource(R.color.list_1);

		}

		// The lookups from here on run against whichever layout was inflated, so both layouts must
		// define each of these ids, or findViewById returns null.
		TextView xh = (TextView) view.findViewById(R.id.pur_xh);
		xh.setText(String.valueOf(position+1));

		TextView spbh = (TextView) view.findViewById(R.id.pur_spbh);
		spbh.setText(sumModel.getGoodsSn());

		TextView jrddsl = (TextView) view.findViewById(R.id.pur_jrddsl);
		jrddsl.setText(sumModel.getOrderGoodsSum());

		TextView jrrksl = (TextView) view.findViewById(R.id.pur_jrrksl);
		jrrksl.setText(sumModel.getInstockGoodsSum());

		TextView kcsl = (TextView) view.findViewById(R.id.pur_kcsl);
		kcsl.setText(sumModel.getStockGoodsSum());

		TextView spmc = (TextView) view.findViewById(R.id.pur_spmc);
		spmc.setText(sumModel.getGoodsName());

		TextView xcgsl = (TextView) view.findViewById(R.id.pur_xcgsl);
		//如果需采购的数量大于0，用money_color标出采购数量
		if(StringUtil.getDouble(sumModel.getNeedCaiGoodsSum())>0){
			xcgsl.setTextColor(purchaseActivity.getResources().getColor(R.color.money_color));
		}
		xcgsl.setText(sumModel.getNeedCaiGoodsSum());

		Button info = (Button) view.findViewById(R.id.pur_info);
		//点击详情按钮后
		info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//传递汇总信息
				Bundle bundle = new Bundle();
				bundle.putSerializable("sumModel",sumModel);
				// dateTime is read from the activity when the button is pressed, not when the row
				// was bound.
				bundle.putString("dateTime", purchaseActivity.dateTime);
				//创建一个新意图
				Intent intent = new Intent();
				//为意图设置类名（用于调用明细页面）
				intent.setClass(purchaseActivity,PurchaseInfoActivity.class);
				intent.putExtras(bundle);
				//开始打开明细界面
				purchaseActivity.startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * Appends to the backing list without notifying, so the new entry appears only after
	 * notifyDataSetChanged.
	 */
	public void addItem(SumModel product){
		myList.add(product);
	}

}
