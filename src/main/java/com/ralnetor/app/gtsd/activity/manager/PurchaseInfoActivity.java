/*
 * Shows the order details behind one purchase summary. The header comes from the SumModel passed
 * in the intent, and the order rows and totals come from queryCgdInfo.json. onCreate reads the
 * extra and calls init once. init sends goodsId, goodsName and the intent's dateTime as orderDate.
 * It then fills the header, totals and list on success, or switches to the no-data view on a
 * non-zero code.
 */
package com.ralnetor.app.gtsd.activity.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.adapter.ManagerPurchaseInfoAdapter;
import com.ralnetor.app.gtsd.entity.CgdInfo;
import com.ralnetor.app.gtsd.entity.ResponseModel;
import com.ralnetor.app.gtsd.entity.SumModel;
import com.ralnetor.app.gtsd.utils.JSONUtils;
import com.ralnetor.app.gtsd.utils.MyApplication;
import com.ralnetor.app.gtsd.utils.ProgressUtil;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 管理员端采购详情页
 * 
 */
public class PurchaseInfoActivity extends Activity {

	@ViewInject(R.id.manager_purchase_info_list)
	private ListView listView;
	@ViewInject(R.id.manager_cgd_goodsname_n)
	private TextView goodsName;
	@ViewInject(R.id.manager_cgd_goodssn_n)
	private TextView goodsSn;
	@ViewInject(R.id.manager_cgd_goodsunit_n)
	private TextView goodsUnit;
	@ViewInject(R.id.manager_cgd_goodsspec_n)
	private TextView goodsSpec;
	@ViewInject(R.id.pur_info_has_data)
	private LinearLayout hasData;
	@ViewInject(R.id.no_data)
	private TextView noData;
	@ViewInject(R.id.pur_amount_all)
	private TextView amountAll;
	@ViewInject(R.id.pur_pc_all)
	private TextView pcAll;
	@ViewInject(R.id.pur_unit)
	private TextView purUnit;

	private BitmapUtils bUtils;
	/**
	 * Read from the "sumModel" extra in onCreate. init dereferences it at once, so the starting
	 * intent must carry a SumModel under that key.
	 */
	private SumModel sumModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.manager_purchase_info);
		// Injection must follow setContentView so the @ViewInject fields find their views, which
		// init's callback then fills.
		ViewUtils.inject(this);
		sumModel = (SumModel) this.getIntent().getSerializableExtra("sumModel");
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		bUtils = new BitmapUtils(this);

		String urlAddr = getString(R.string.webserviceUrl) + "/webservice/rest/lhnManagerService/queryCgdInfo.json";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("goodsId", sumModel.getGoodsId());
		params.addQueryStringParameter("goodsName", sumModel.getGoodsName());
		// The order date is the intent's "dateTime" string extra; getStringExtra returns null when
		// that extra is absent.
		params.addQueryStringParameter("orderDate", getIntent().getStringExtra("dateTime"));

		HttpUtils http = new HttpUtils();
		System.out.println(sumModel.getGoodsId());
		System.out.println(sumModel.getGoodsName());
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpMethod.GET, urlAddr, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> result) {

				ResponseModel<CgdInfo> responseModel = JSONUtils.fromJson(result.result, new TypeToken<ResponseModel<CgdInfo>>() {
				});
				String code = responseModel.getCode();
				String message = responseModel.getMessage();

				if ("0".equals(code)) {
					CgdInfo cgdInfo = responseModel.getObject();

					// Header text comes from sumModel, not from the response, so it is filled even
					// when there are no order rows.
					goodsName.setText(sumModel.getGoodsName());
					goodsUnit.setText(sumModel.getGoodsUnit());
					goodsSn.setText(sumModel.getGoodsSn());
					goodsSpec.setText(sumModel.getGoodsSpec());
					// Totals and the list are filled only when the response has order rows. An
					// empty list leaves them as laid out and only shows a toast.
					if (cgdInfo.getCgdInfoCont().size() > 0) {
						amountAll.setText(cgdInfo.getAmountAll());
						pcAll.setText(cgdInfo.getPcAll());
						purUnit.setText(sumModel.getGoodsUnit());
						ManagerPurchaseInfoAdapter managerPurchaseInfoAdapter = new ManagerPurchaseInfoAdapter(cgdInfo.getCgdInfoCont(), getLayoutInflater(), bUtils);
						listView.setAdapter(managerPurchaseInfoAdapter);
					} else {
						Toast.makeText(PurchaseInfoActivity.this, "没有订单数据", Toast.LENGTH_SHORT).show();
					}
					mProgressDialog.dismiss();
				} else {
					// A non-zero code hides the data block and shows the no-data text instead.
					hasData.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
					mProgressDialog.dismiss();
					Toast.makeText(PurchaseInfoActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mProgressDialog.dismiss();
				System.out.println(msg);
				Toast.makeText(PurchaseInfoActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * 返回
	 */
	@OnClick(R.id.return_back)
	public void returnBack(View v) {
		finish();
	}
}
