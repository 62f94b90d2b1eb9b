/*
 * Shows the details of one past order, received from the order list screen through the intent. It
 * shows the order date, number, total and service fee, and the special-cost section when the order
 * has one. The order's line items go into a list through an adapter, and the back control closes
 * the screen.
 */
package com.ralnetor.app.gtsd.activity.historyorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.adapter.HostoryOrderInfoListAdapter;
import com.ralnetor.app.gtsd.entity.CustomOrderInfo;
import com.ralnetor.app.gtsd.entity.OrderSpecial;
import com.ralnetor.app.gtsd.utils.DateUtil;
import com.ralnetor.app.gtsd.utils.MyApplication;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class HistoryOrderInfoAvtivity extends Activity {

	private OrderSpecial orderSpecial;

	@ViewInject(R.id.hos_info_rq)
	private TextView info_rq;
	@ViewInject(R.id.hos_info_ddbh)
	private TextView info_ddbh;
	@ViewInject(R.id.hos_info_je)
	private TextView info_je;
	@ViewInject(R.id.order_service_fee)
	private TextView service_fee;

	@ViewInject(R.id.hos_info_list)
	private ListView listView;

	private BitmapUtils bUtils;

	@ViewInject(R.id.his_spe_layout)
	private LinearLayout his_spe_layout;

	@ViewInject(R.id.his_spe_price)
	private TextView spePrice;

	@ViewInject(R.id.his_spe_desc)
	private TextView speDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyApplication.getInstance().addActivity(this);

		// The layout must be set before injection so that the annotated views can be found in it.
		this.setContentView(R.layout.hostoryorder_info);

		ViewUtils.inject(this); // 注入view和事件

		Intent intent = getIntent();
		// Expects the serialized order under "customOrderInfo"; every later line reads from this
		// object.
		CustomOrderInfo customOrderInfo = (CustomOrderInfo) intent.getSerializableExtra("customOrderInfo");
		orderSpecial = customOrderInfo.getOrderSpecial();

		// The order date is formatted with a year-month-day pattern before display.
		String ont = DateUtil.getString(customOrderInfo.getOrderHead().getOrderDate(), "yyyy年MM月dd日");
		info_rq.setText(ont);
		info_ddbh.setText(customOrderInfo.getOrderHead().getOrderNo());
		// Both amounts are shown as their values with the currency character appended.
		info_je.setText(customOrderInfo.getOrderHead().getRealTotalCost() + "元");
		service_fee.setText(customOrderInfo.getOrderHead().getRealTotalRiseCost() + "元");

		// The special section is made visible only when the order has an OrderSpecial; otherwise
		// it keeps the visibility the layout gives it.
		if (orderSpecial != null) {
			his_spe_layout.setVisibility(View.VISIBLE);
			spePrice.setText(orderSpecial.getConfirmCost());
			speDesc.setText(orderSpecial.getSpecialDesc());
		}

		this.init(customOrderInfo);

	}

	/**
	 * Fills the detail list with the order's line items, using a new BitmapUtils bound to this
	 * activity.
	 */
	public void init(CustomOrderInfo customOrderInfo) {
		bUtils = new BitmapUtils(HistoryOrderInfoAvtivity.this);

		HostoryOrderInfoListAdapter hostoryOrderInfoListAdapter = new HostoryOrderInfoListAdapter(
				customOrderInfo.getOrderList(), getLayoutInflater(), bUtils);

		listView.setAdapter(hostoryOrderInfoListAdapter);
	}

	/**
	 * Bound by injection to the back control in the layout; closing returns to the order list.
	 */
	@OnClick(R.id.hostoryorder_back)
	public void returnBack(View view) {
		this.finish();
	}

}
