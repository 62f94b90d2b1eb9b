/*
 * Shows one merchant order that the launching Intent carries as a serialized EntOrderModel under
 * "entOrderModel": order number, a formatted date, amount, service fee and a list of its entries.
 * onCreate injects the views, fills the header fields from the model, then hands the same model to
 * init, which binds the entry list to MerchantOrderInfoListAdapter.
 */
package com.ralnetor.app.gtsd.activity.distributor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.adapter.MerchantOrderInfoListAdapter;
import com.ralnetor.app.gtsd.entity.EntOrderModel;
import com.ralnetor.app.gtsd.utils.DateUtil;
import com.ralnetor.app.gtsd.utils.MyApplication;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MerchantOrderInfoActivity extends Activity {
	private BitmapUtils bUtils;
	@ViewInject(R.id.dis_info_ddbh)
	private TextView ddbh;
	@ViewInject(R.id.dis_info_rq)
	private TextView rq;
	@ViewInject(R.id.dis_info_je)
	private TextView je;
	@ViewInject(R.id.dis_info_service_fee)
	private TextView serviceFee;
	@ViewInject(R.id.dis_info_list)
	private ListView listView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this); 
		setContentView(R.layout.distributor_mymerchant_order_info);

		// The annotated fields stay null until this call fills them from the layout set on the
		// line above, so it must come after setContentView and before any field is used.
		ViewUtils.inject(this); // 注入view和事件

		// The caller must put an EntOrderModel under this key; without it the extra is null and
		// the next line throws.
		EntOrderModel entOrderModel = (EntOrderModel)getIntent().getSerializableExtra("entOrderModel");

		ddbh.setText(entOrderModel.getOrderNo());
		// The date is formatted with literal Chinese year, month and day markers, for example
		// 2020年03月05日.
		rq.setText(DateUtil.getString(entOrderModel.getOrderDate(),"yyyy年MM月dd日"));
		je.setText(entOrderModel.getRealTotalCost());
		serviceFee.setText(entOrderModel.getRealTotalRiseCost());
		// Status "0" to "3" overwrite the real amounts just set with getTotalCost and
		// getTotalRiseCost; any other status keeps the real amounts. getStatus must not be null
		// here.
		if(entOrderModel.getStatus().equals("0") || entOrderModel.getStatus().equals("1")
				|| entOrderModel.getStatus().equals("2") || entOrderModel.getStatus().equals("3")){
			je.setText(entOrderModel.getTotalCost());
			serviceFee.setText(entOrderModel.getTotalRiseCost());
		}

		this.init(entOrderModel);
	}
	public void init(EntOrderModel entOrderModel){
		// A fresh BitmapUtils is created on each init call and handed to the list adapter.
		bUtils = new BitmapUtils(this);

		MerchantOrderInfoListAdapter merchantOrderInfoListAdapter = new MerchantOrderInfoListAdapter(entOrderModel.getList(),MerchantOrderInfoActivity.this.getLayoutInflater(),bUtils);
		listView.setAdapter(merchantOrderInfoListAdapter);
	}


	@OnClick(R.id.btn_back)
	public void returnBack(View view){
		finish();
	}
}
