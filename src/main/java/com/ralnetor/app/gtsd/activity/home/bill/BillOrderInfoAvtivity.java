/*
 * Shows one order's details from the CustomOrderInfo passed in the launching intent under
 * "customOrderInfo". onCreate fills the date, number and cost fields from the order head, shows
 * the special-charge section only when the order has one, then init lists the order's lines
 * through an adapter.
 */
package com.ralnetor.app.gtsd.activity.home.bill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.adapter.BillOrderInfoListAdapter;
import com.ralnetor.app.gtsd.entity.CustomOrderInfo;
import com.ralnetor.app.gtsd.entity.OrderSpecial;
import com.ralnetor.app.gtsd.utils.DateUtil;
import com.ralnetor.app.gtsd.utils.MyApplication;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class BillOrderInfoAvtivity extends Activity {
	@ViewInject(R.id.hos_info_rq)
	private TextView info_rq;
	@ViewInject(R.id.hos_info_ddbh)
	private TextView info_ddbh;
	@ViewInject(R.id.hos_info_je)
	private TextView info_je;
	@ViewInject(R.id.order_service_fee)
	private TextView service_fee;
	@ViewInject(R.id.his_spe_desc)
	private TextView speDesc;
	@ViewInject(R.id.his_spe_layout)
	private LinearLayout his_spe_layout;
	@ViewInject(R.id.his_spe_price)
	private TextView spePrice;
	@ViewInject(R.id.hos_info_list)
	private ListView listView;
	private BitmapUtils bUtils;
	private OrderSpecial orderSpecial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.bill_order_info);


		ViewUtils.inject(this);
		Intent intent = this.getIntent();
		// The launching intent must carry this extra; the order head and order list are read from
		// it without a null check.
		CustomOrderInfo customOrderInfo = (CustomOrderInfo) intent.getSerializableExtra("customOrderInfo");
		orderSpecial = customOrderInfo.getOrderSpecial();
		// The order date is formatted with DateUtil using a year-month-day pattern before display.
		String date = DateUtil.getString(customOrderInfo.getOrderHead().getOrderDate(), "yyyy年MM月dd日");
		info_rq.setText(date);
		info_ddbh.setText(customOrderInfo.getOrderHead().getOrderNo());
		info_je.setText(customOrderInfo.getOrderHead().getRealTotalCost()+"元");
		service_fee.setText(customOrderInfo.getOrderHead().getRealTotalRiseCost()+"元");
		// The special-charge section is made visible only when the order has one; otherwise its
		// visibility stays as the layout declares it.
		if(orderSpecial != null){
			his_spe_layout.setVisibility(View.VISIBLE);
			spePrice.setText(orderSpecial.getConfirmCost());
			speDesc.setText(orderSpecial.getSpecialDesc());
		}
		init(customOrderInfo);
	}

	@OnClick(R.id.return_back)    
    public void returnBack(View v){
		finish();
	}
	
	/**
	 * Builds the line list with its own BitmapUtils, passing the order's list and this activity's
	 * layout inflater to the adapter.
	 */
	public void init(CustomOrderInfo customOrderInfo){
		bUtils = new BitmapUtils(this);
		BillOrderInfoListAdapter hostoryOrderInfoListAdapter = new BillOrderInfoListAdapter(customOrderInfo.getOrderList(), this.getLayoutInflater(),bUtils);
		listView.setAdapter(hostoryOrderInfoListAdapter);
	}
}
