/*
 * Shows a single order received as the "customOrderInfo" intent extra and lets the user confirm
 * it. Per-line confirmed quantities go through EntConOrderInfoListAdapter, while the service fee
 * and any special-order price are edited in text fields. Each fee edit recomputes the displayed
 * total as goods total + service fee + special price, and records in flag2 or flag3 whether the
 * text was accepted. conOrder checks the line quantities and both flags, then posts the whole
 * order as JSON to orderCustomConfirm.json. The part-confirm button sends status "40" and the
 * full-confirm button sends "5"; on success the app returns to MainActivity.
 */
package com.ralnetor.app.gtsd.activity.home.entcon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.MainActivity;
import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.adapter.EntConOrderInfoListAdapter;
import com.ralnetor.app.gtsd.entity.CustomOrderInfo;
import com.ralnetor.app.gtsd.entity.GoodsInfoModel;
import com.ralnetor.app.gtsd.entity.OrderCustomConfirmRequest;
import com.ralnetor.app.gtsd.entity.OrderHead;
import com.ralnetor.app.gtsd.entity.OrderList;
import com.ralnetor.app.gtsd.entity.OrderSpecial;
import com.ralnetor.app.gtsd.utils.JSONUtils;
import com.ralnetor.app.gtsd.utils.MyApplication;
import com.ralnetor.app.gtsd.utils.ProgressUtil;
import com.ralnetor.app.gtsd.utils.StringUtil;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class EntConInfoAvtivity extends Activity{
	
	@ViewInject(R.id.ent_con_info_list)
	private ListView listView;
	@ViewInject(R.id.ent_con_ddbh)
	private TextView info_ddbh;
	@ViewInject(R.id.ent_con_rq)
	private TextView info_rq;
	@ViewInject(R.id.ent_con_je)
	private TextView info_je;
	@ViewInject(R.id.ent_con_total_product)
	private TextView totalProduct;
	@ViewInject(R.id.ent_con_total_price)
	private TextView totalPrice;
	@ViewInject(R.id.ent_con_service_fee)
	private TextView serviceFee;
	@ViewInject(R.id.ent_con_add_service_fee)
	private EditText addserviceFee;
	@ViewInject(R.id.ent_con_sendor_password)
	private TextView sendorPassword;
	@ViewInject(R.id.ent_con_sh_password)
	private TextView shPassword;
	@ViewInject(R.id.ent_speial_layout)
	private LinearLayout specialLayout;
	@ViewInject(R.id.ent_specil_desc)
	private EditText special_desc;
	@ViewInject(R.id.ent_specil_order_price)
	private EditText special_price;
	@ViewInject(R.id.con_order_all_list)
	private LinearLayout layout;
	
	/**
	 * Created in init only when the order has lines. Both confirm buttons read the edited lines
	 * back from it.
	 */
	private EntConOrderInfoListAdapter entConOrderInfoListAdapter;
	private BitmapUtils bUtils;
	/**
	 * Assigned in init only when the order has at least one line; conOrder takes the order id from
	 * it.
	 */
	private OrderHead orderHead;
	/**
	 * Null when the order has no special part. That null decides whether the special fields are
	 * shown and whether they are sent.
	 */
	private OrderSpecial orderSpecial;
	private List<OrderList> orderLists;
	// whether the service fee input is valid
	private boolean flag2=true;
	// whether the special order price input is valid
	private boolean flag3=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.ent_con_info);
		ViewUtils.inject(this);
		 // The screen must be started with a serializable CustomOrderInfo under this key, since
		 // init reads it without a null check.
		 CustomOrderInfo customOrderInfo = (CustomOrderInfo) getIntent().getSerializableExtra("customOrderInfo");
		 init(customOrderInfo);
		
	}
	public void init(CustomOrderInfo customOrderInfo ){
		orderSpecial = customOrderInfo.getOrderSpecial();
		if(orderSpecial!=null){
			specialLayout.setVisibility(View.VISIBLE);
			// The fields are filled before the watcher is attached, so this prefill does not run
			// the recalculation or touch flag3.
			special_price.setText(orderSpecial.getDelivCost());
			special_desc.setText(orderSpecial.getSpecialDesc());
			special_price.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Only when StringUtil.isNo accepts the trimmed text is the cost stored on
					// orderSpecial and the total recomputed. Otherwise flag3 becomes false, so
					// conOrder refuses to send. For example, goods 100 plus service fee 5 plus
					// special price 20 shows a total of 125.
					if(StringUtil.isNo(special_price.getText().toString().trim())){
						flag3=true;
						orderSpecial.setSetCost(special_price.getText().toString().trim());
						double allservie =StringUtil.getDouble(addserviceFee.getText().toString().trim());
						double speialFee = StringUtil.getDouble(special_price.getText().toString().trim());
						double total =StringUtil.getDouble(totalProduct.getText().toString().trim())+allservie+speialFee;
						totalPrice.setText(StringUtil.getString(total));
					}else{
						flag3=false;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				} 
			}); 
		}
		// Starting totals come from the order head as sent by the server; the watchers below
		// overwrite them after edits.
		totalPrice.setText(customOrderInfo.getOrderHead().getDelivTotalCost());
		totalProduct.setText(customOrderInfo.getOrderHead().getDelivTotalGoodsCost());
		serviceFee.setText(customOrderInfo.getOrderHead().getDelivTotalRiseCost());
		bUtils = new BitmapUtils(this);
		List<OrderList> list = customOrderInfo.getOrderList();
		if(list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				if(StringUtil.getDouble(list.get(i).getGoodsAmountUnit())-StringUtil.getDouble(list.get(i).getRealAmountUnit())<0){
				}
				// Each line's confirmed number starts at its delivered amount, which is what
				// conOrder sends if the user edits nothing.
				list.get(i).setFanalNum(list.get(i).getDelivAmountUnit());
			}
			orderLists=list;
		// The adapter receives the total, goods, fee and special-price views along with the lines.
		entConOrderInfoListAdapter = new EntConOrderInfoListAdapter(customOrderInfo.getOrderHead(),list,getLayoutInflater(), bUtils,EntConInfoAvtivity.this,totalPrice,totalProduct,serviceFee,special_price);
		listView.setAdapter(entConOrderInfoListAdapter);
		
		}
		// An order with no lines shows a toast and hides the confirm area. In that case orderHead
		// and the service-fee watcher are never set up.
		if(customOrderInfo.getOrderList().size()<1){
			Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
			layout.setVisibility(View.GONE);
		}else{
			layout.setVisibility(View.VISIBLE);
			orderHead = customOrderInfo.getOrderHead();
			serviceFee.setText(orderHead.getDelivTotalRiseCost());
			// Prefilled before the watcher is attached, so this line does not trigger a
			// recalculation.
			addserviceFee.setText(orderHead.getDelivTotalRiseCost());
			addserviceFee.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(StringUtil.isNo(addserviceFee.getText().toString().trim())){
						flag2=true;
						double allservie =StringUtil.getDouble(addserviceFee.getText().toString().trim());
						// serviceFee mirrors the accepted edit, and conOrder sends that text as
						// realTotalRiseCost.
						serviceFee.setText(StringUtil.getString(allservie));
						double speialFee = StringUtil.getDouble(special_price.getText().toString().trim());
						double total =StringUtil.getDouble(totalProduct.getText().toString().trim())+allservie+speialFee;
						totalPrice.setText(StringUtil.getString(total));
					}else{
						flag2=false;
					}
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				} 
			}); 
		}
		
	}
	@OnClick(R.id.part_order)
	public void partList(View view) {
		// Both buttons send the adapter's full line list; only the order status differs ("40"
		// here, "5" for all).
		List<OrderList> partList = entConOrderInfoListAdapter.getAllList();
		conOrder(partList,"40");
	}
	@OnClick(R.id.all_order)
	public void allList(View view) {
		List<OrderList> allList = entConOrderInfoListAdapter.getAllList();
		conOrder(allList,"5");
		
	}
	
	public void conOrder(List<OrderList> list,String orderStatus){
		
		String sendPass=sendorPassword.getText().toString().trim();
		String shPass=shPassword.getText().toString().trim();
		// An empty list sends nothing and only shows a toast.
		if(list.size()>=1){
			List<GoodsInfoModel> goodsList = new ArrayList<GoodsInfoModel>();
			boolean flag=true;
			// Builds one goods entry per line from its confirmed number. Any single line whose
			// isNum() is false blocks the whole submission.
			for (int i = 0; i < list.size(); i++) {
				GoodsInfoModel goodsInfoModel = new GoodsInfoModel();
				goodsInfoModel.setGoodsId(list.get(i).getGoodsId());
				goodsInfoModel.setUnitPrice(list.get(i).getUnitPrice());
				goodsInfoModel.setGoodsAmountUnit(list.get(i).getFanalNum());
				goodsInfoModel.setGoodsUse(list.get(i).getGoodsUse());
				goodsList.add(goodsInfoModel);
				if(!list.get(i).isNum()){
					flag=false;
				}
			}
			
			// Checks run in this order: line quantities, then service fee, then special price.
			// Only the first failure is reported.
			if(!flag){
				Toast.makeText(EntConInfoAvtivity.this, "确认数量输入有误",Toast.LENGTH_SHORT).show();
			}else if(!flag2){
				Toast.makeText(EntConInfoAvtivity.this, "服务费输入有误",Toast.LENGTH_SHORT).show();
			}else if(!flag3){
				Toast.makeText(EntConInfoAvtivity.this, "特殊订单价格输入有误",Toast.LENGTH_SHORT).show();
			}else{
				// The dialog cannot be dismissed by touching outside it, so it stays up until a
				// callback below dismisses it.
				final ProgressDialog mProgressDialog = ProgressUtil.con(this);
				mProgressDialog.setCanceledOnTouchOutside(false);
				String url= getString(R.string.webserviceUrl)+"/webservice/rest/placeOrderService/orderCustomConfirm.json";
				RequestParams params = new RequestParams();
				SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
				String entId = sharedPreferences.getString("entId","");
				String userId = sharedPreferences.getString("userId","");
				
				OrderCustomConfirmRequest orderCustomConfirmRequest = new OrderCustomConfirmRequest();
				orderCustomConfirmRequest.setEntId(entId);
				orderCustomConfirmRequest.setCustomUserId(userId);
				orderCustomConfirmRequest.setCustomPassword(shPass);
				orderCustomConfirmRequest.setStaffPassword(sendPass);
				orderCustomConfirmRequest.setOrderStatus(orderStatus);
				orderCustomConfirmRequest.setOrderId(orderHead.getOrderId());
				orderCustomConfirmRequest.setRealTotalRiseCost(serviceFee.getText().toString().trim());
				// Special-order fields are sent only when the order came with a special part,
				// using the edited description and price.
				if(orderSpecial != null){
					orderCustomConfirmRequest.setSpecialId(orderSpecial.getSpecialId());
					orderCustomConfirmRequest.setSpecialDesc(special_desc.getText().toString().trim());
					orderCustomConfirmRequest.setSpecialConfirmCost(special_price.getText().toString().trim());
				}
				
				orderCustomConfirmRequest.setGoodsList(goodsList);
				String paramsValue = JSONUtils.toJson(orderCustomConfirmRequest, false);
				HttpEntity bodyEntity = null;
				// The body is encoded as UTF-8 to match the charset in the Content-type header
				// added below.
				try {
					bodyEntity= new StringEntity(paramsValue, "utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				params.setBodyEntity(bodyEntity);
				
				HttpUtils http = new HttpUtils();
				http.configCurrentHttpCacheExpiry(1000 * 10);
				params.addHeader("Content-type", "application/json;charset=utf-8");
				http.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {
		
							@Override
							public void onSuccess(ResponseInfo<String> result) {
								try {
									// The reply is read as raw JSON. A missing "code" or "message"
									// key throws, which dismisses the dialog without any toast.
									JSONObject jo = new JSONObject(result.result);
									String code = jo.getString("code");
									LogUtils.i("code:"+code);
									String errorMess= jo.getString("message");
									LogUtils.i("errorMess:"+errorMess);
									if("0".equals(code)){
										Intent intent = new Intent();
										intent.setClass(EntConInfoAvtivity.this, MainActivity.class);
										// FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an
										// existing MainActivity, this screen included, so Back
										// does not return here.
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										mProgressDialog.dismiss();
										Toast.makeText(EntConInfoAvtivity.this, "订单确认成功", Toast.LENGTH_SHORT).show();
									}else{
										mProgressDialog.dismiss();
										Toast.makeText(EntConInfoAvtivity.this, errorMess,Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									mProgressDialog.dismiss();
									e.printStackTrace();
								}
								
							}
		
							@Override
							public void onFailure(HttpException error, String msg) {
								// Transport failures dismiss the dialog and show a fixed
								// network-error toast. The confirmation can then be sent again.
								mProgressDialog.dismiss();
								 Toast.makeText(EntConInfoAvtivity.this, "哎呀！！网络太不给力了！！！",Toast.LENGTH_SHORT).show();
							}
						});
			}
		}else{
			Toast.makeText(this, "没有选择确认数据", Toast.LENGTH_SHORT).show();
		}
		
	}
	/**
	 * Closes this screen without sending anything.
	 */
	@OnClick(R.id.title_back)
	public void returnBack(View v){
		finish();
	}

}
