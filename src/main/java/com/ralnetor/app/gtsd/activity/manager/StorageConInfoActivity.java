/*
 * Shows one stock-in record passed in the starting Intent, loads its goods lines from the server
 * into a list, and lets the user confirm the stock-in. onCreate fills the header views through
 * init, which stores the record's id and cost and then calls init_goods to fetch the lines and
 * build the adapter. con reads the lines back from that adapter, checks each unit price and
 * amount, and posts them with status "1" to the server. On a "0" reply it returns to
 * ManagerMainActivity. The adapter field is the shared state linking the load step and the confirm
 * step.
 */
package com.ralnetor.app.gtsd.activity.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.adapter.ManagerStorageInfoListAdapter;
import com.ralnetor.app.gtsd.entity.GoodsInstockListType;
import com.ralnetor.app.gtsd.entity.GoodsInstockZDY;
import com.ralnetor.app.gtsd.entity.ResponseModel;
import com.ralnetor.app.gtsd.entity.UpdatePurchaseRequest;
import com.ralnetor.app.gtsd.utils.DateUtil;
import com.ralnetor.app.gtsd.utils.JSONUtils;
import com.ralnetor.app.gtsd.utils.MyApplication;
import com.ralnetor.app.gtsd.utils.ProgressUtil;
import com.ralnetor.app.gtsd.utils.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class StorageConInfoActivity extends Activity {
	private BitmapUtils bUtils;
	private ManagerStorageInfoListAdapter managerStorageInfoListAdapter;
	@ViewInject(R.id.cg_y_rq_info)
	private TextView rqInfo;
	@ViewInject(R.id.cg_ddbh_info_n)
	private TextView ddbhInfo;
	@ViewInject(R.id.cg_merchant_name_info_n)
	private TextView merchantNameInfo;
	@ViewInject(R.id.cg_merchant_p_name_info)
	private TextView merchantPNameInfo;
	@ViewInject(R.id.cg_merchant_p_phone_info)
	private TextView merchantPPhoneInfo;
	@ViewInject(R.id.cg_total_price_info)
	private TextView totalPriceInfo;
	@ViewInject(R.id.manager_storage_info_list)
	private ListView listView;
	/**
	 * Id of the record on screen; sent as the query parameter when loading lines and again inside
	 * the update request on confirm.
	 */
	private String instockId;
	/**
	 * The record's cost string as received, handed to the adapter together with totalPriceInfo
	 * when the lines load.
	 */
	private String value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.manager_storage_info);
		// Must run after setContentView so the @ViewInject fields find their views; this call also
		// binds the @OnClick methods returnBack and con.
		ViewUtils.inject(this);
		// The record arrives as a Serializable extra under "SER_KEY"; init dereferences it at
		// once, so starting this screen without that extra fails here.
		GoodsInstockZDY goodsInstockZDY = (GoodsInstockZDY) getIntent().getSerializableExtra(
				"SER_KEY");
		init(goodsInstockZDY);
	}

	public void init(GoodsInstockZDY goodsInstockZDY) {
		bUtils = new BitmapUtils(this);
		// The time is formatted only down to the hour with the pattern "yyyy年MM月dd日 HH时".
		rqInfo.setText(DateUtil.getStringHMS(goodsInstockZDY.getInstockTime(), "yyyy年MM月dd日 HH时"));
		ddbhInfo.setText(goodsInstockZDY.getInstockNo());
		merchantNameInfo.setText(goodsInstockZDY.getSupplierName());
		merchantPNameInfo.setText(goodsInstockZDY.getContact());
		merchantPPhoneInfo.setText(goodsInstockZDY.getContactMobile());
		totalPriceInfo.setText(goodsInstockZDY.getInstockCost());
		value = goodsInstockZDY.getInstockCost();
		instockId = goodsInstockZDY.getInstockId();
		// Must come after instockId is assigned, because the request built there sends that field.
		init_goods();
	}

	@OnClick(R.id.return_back)
	public void returnBack(View v) {
		this.finish();
	}

	/**
	 * 加载商品数据
	 */
	public void init_goods() {
		// Load the goods lines of this stock-in record. The adapter is built only when the server
		// answers with code "0". Until then managerStorageInfoListAdapter stays null, and con()
		// sends nothing.
		final ProgressDialog mProgressDialog = ProgressUtil
				.getProgressDialog(StorageConInfoActivity.this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		bUtils = new BitmapUtils(this);
		String url = getString(R.string.webserviceUrl)
				+ "/webservice/rest/lhnManagerService/queryPurchaseDetail.json";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("instockId", instockId);
		HttpUtils http = new HttpUtils();
		// Sets a 10000 ms cache expiry on this HttpUtils instance only; each request here builds
		// its own instance.
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				ResponseModel<GoodsInstockListType> responseModel = JSONUtils.fromJson(result.result,
						new TypeToken<ResponseModel<GoodsInstockListType>>() {
						});
				String code = responseModel.getCode();
				String message = responseModel.getMessage();
				LogUtils.i("code:" + code);
				LogUtils.i("message:" + message);
				// The code is compared as a string, and only "0" counts as success; any other code
				// clears the list and toasts the server's message.
				if ("0".equals(code)) {
					List<GoodsInstockListType> list = responseModel.getList();
					managerStorageInfoListAdapter = new ManagerStorageInfoListAdapter(list,
							getLayoutInflater(), bUtils, totalPriceInfo,value);
					listView.setAdapter(managerStorageInfoListAdapter);
					mProgressDialog.dismiss();
				} else {
					mProgressDialog.dismiss();
					listView.setAdapter(null);
					Toast.makeText(StorageConInfoActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mProgressDialog.dismiss();
				Toast.makeText(StorageConInfoActivity.this, "哎呀！！网络太不给力了！！！",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	@OnClick(R.id.cg_xqjs_storage_manager_con_goods_instock)
	public void con(View view){
		if (managerStorageInfoListAdapter == null) return;
		final ProgressDialog mProgressDialog = ProgressUtil
		.getProgressDialog(StorageConInfoActivity.this);
		bUtils = new BitmapUtils(this);
		List<GoodsInstockListType> list = managerStorageInfoListAdapter.getList();
		boolean flag =true;
		String message="";
		// With no lines, nothing is validated or sent; the else branch at the end only dismisses
		// the dialog.
		if(list.size()>0){
			// Stops at the first bad line, and the price is checked before the amount. Example:
			// lines A (valid) and B (bad amount) give the message "B的数量输入有误", and a line with both
			// values bad reports only its price.
			for(int i =0;i<list.size();i++){
				GoodsInstockListType goodsInstockListType = list.get(i);
				if(!StringUtil.isNo(goodsInstockListType.getUnitPrice())){	
					message=goodsInstockListType.getGoodsName()+"的单价输入有误";
					flag = false;
					break;
				}
				if(!StringUtil.isNo(goodsInstockListType.getGoodsAmountUnit())){
					message=goodsInstockListType.getGoodsName()+"的数量输入有误";
					flag = false;
					break;
				}
			}
			if(!flag){
				Toast.makeText(StorageConInfoActivity.this, message, Toast.LENGTH_SHORT).show();
				mProgressDialog.dismiss();
				return ;
			}
			SharedPreferences sharedPreferences = getSharedPreferences(
					"userInfo", MODE_PRIVATE);
			// The user id comes from the "userInfo" preferences and is sent as "" if none was
			// saved.
			String userId = sharedPreferences.getString("userId", "");
			UpdatePurchaseRequest updatePurchaseRequest = new UpdatePurchaseRequest();
			updatePurchaseRequest.setInstockId(instockId);
			updatePurchaseRequest.setUserId(userId);
			// Every confirm sends status "1" for the whole record.
			updatePurchaseRequest.setInstockStatus("1");
			// The list is taken from the adapter, so it holds whatever the adapter holds at the
			// time of the tap, not a fresh copy from the server.
			updatePurchaseRequest.setGoodsInstockList(list);
			String json = JSONUtils.toJson(updatePurchaseRequest, false);
			String url = getString(R.string.webserviceUrl)
					+ "/webservice/rest/lhnManagerService/updatePurchase.json";
			RequestParams params = new RequestParams();
			HttpEntity bodyEntity = null;
			try {
				bodyEntity = new StringEntity(json, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			params.setBodyEntity(bodyEntity);
			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(10000);
			// Marks the body as UTF-8 JSON, matching the charset used to build the StringEntity
			// above.
			params.addHeader("Content-type", "application/json;charset=utf-8");
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					mProgressDialog.dismiss();
					error.printStackTrace();
					Toast.makeText(StorageConInfoActivity.this, "哎呀！！网络太不给力了！！！" + msg,
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> result) {
					try {
						// This reply is read with org.json rather than ResponseModel; getString
						// throws JSONException when "code" or "message" is missing, which the
						// catch below turns into the "入库失败！" toast.
						JSONObject jo = new JSONObject(result.result);
						String code = jo.getString("code");
						LogUtils.i("code:" + code);
						String errorMess = jo.getString("message");
						LogUtils.i("errorMess:" + errorMess);
						if (code.equals("0")) {
							Intent intent = new Intent();
							intent.setClass(StorageConInfoActivity.this, ManagerMainActivity.class);
							// With FLAG_ACTIVITY_CLEAR_TOP, if ManagerMainActivity is already in
							// the task, the activities above it, this one included, are finished
							// instead of a new copy being stacked on top.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							StorageConInfoActivity.this.startActivity(intent);
							mProgressDialog.dismiss();
							Toast.makeText(StorageConInfoActivity.this, "操作成功", Toast.LENGTH_SHORT)
									.show();
						} else {
							mProgressDialog.dismiss();
							Toast.makeText(StorageConInfoActivity.this, errorMess,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						mProgressDialog.dismiss();
						Toast.makeText(StorageConInfoActivity.this, "入库失败！", Toast.LENGTH_SHORT)
								.show();
						e.printStackTrace();
					}
				}
			});
		}else{
			mProgressDialog.dismiss();
		}
		
	}
}
