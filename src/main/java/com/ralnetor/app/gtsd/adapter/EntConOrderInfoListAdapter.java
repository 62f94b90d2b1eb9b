/*
 * Shows the lines of an existing order with ordered and delivered amounts, unit price and
 * subtotal. A dialog lets the user change a line's delivered amount and note. On confirm it
 * recomputes the line subtotal, shifts the product total in the totalProduct view by the
 * difference, and sets the amount to pay to the products plus special_price plus serviceFee. Those
 * totals exist only as text in views owned by the activity, so each edit reads and rewrites that
 * text as its running state.
 */
package com.ralnetor.app.gtsd.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.home.entcon.EntConInfoAvtivity;
import com.ralnetor.app.gtsd.entity.OrderHead;
import com.ralnetor.app.gtsd.entity.OrderList;
import com.ralnetor.app.gtsd.utils.StringUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class EntConOrderInfoListAdapter extends BaseAdapter {
	private List<OrderList> myList;
	private LayoutInflater myInflater;
	private BitmapUtils bUtils;
	private List<OrderList> allList;
	/**
	 * Scratch value for the new product total; each confirm recomputes it from the totalProduct
	 * text instead of relying on its previous value.
	 */
	private double allPrice = 0.00;
	private EntConInfoAvtivity entConInfoAvtivity;
	private EditText special_price;
	private List<OrderList> partList;
	
	private Context context;
	
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Views owned by the activity; the dialog's confirm handler both reads and writes the order
	 * totals in them.
	 */
	TextView totalPrice,totalProduct,serviceFee;	
	private OrderHead orderHead;

	public EntConOrderInfoListAdapter(OrderHead orderHead, List<OrderList> myList,
			LayoutInflater myInflater, BitmapUtils bUtils, EntConInfoAvtivity entConInfoAvtivity,TextView totalPrice,TextView totalProduct,TextView serviceFee,EditText special_price) {
		setContext(entConInfoAvtivity);
		this.myInflater = myInflater;
		this.myList = myList;
		this.bUtils = bUtils;
		this.entConInfoAvtivity = entConInfoAvtivity;
		this.totalPrice=totalPrice;
		this.totalProduct=totalProduct;
		this.serviceFee=serviceFee;
		this.orderHead=orderHead;
		this.special_price=special_price;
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
		final OrderList orderList = myList.get(position);
		View view = myInflater.inflate(R.layout.ent_con_info_list, null);
		// Odd positions get the alternate background, so the rows are striped.
		if(position%2!=0){
			view.setBackgroundResource(R.color.list_1);
		}
		TextView nameTextView = (TextView) view.findViewById(R.id.ent_con_good_name);
		nameTextView.setText(orderList.getGoodsName());
		
		ImageView fuWuTu=(ImageView) view.findViewById(R.id.fuwu_tu);
		// equals is called on the value, so IsRise must be non-null; only "1" shows the icon.
		if(orderList.getIsRise().equals("1")){
			fuWuTu.setVisibility(View.VISIBLE);
		}else{
			fuWuTu.setVisibility(View.GONE);
		}
		
		//订货量
		TextView orderNumTextView = (TextView) view.findViewById(R.id.ent_order_number);
		orderNumTextView.setText(orderList.getGoodsAmountUnit());
		
		//送货量
		TextView sendNumTextView = (TextView) view.findViewById(R.id.ent_send_number);
		sendNumTextView.setText(orderList.getDelivAmountUnit());
		
		//单价
		TextView goodonePrice = (TextView) view.findViewById(R.id.down_order_good_entPrice); //显示单价
		goodonePrice.setText(orderList.getUnitPrice()+ "元/");
		//单位
		TextView goodUnit = (TextView) view.findViewById(R.id.down_order_goods_unit);  //显示单位
		goodUnit.setText(orderList.getGoodsUnit());
		//小计
		final TextView totaltTextView = (TextView) view.findViewById(R.id.ent_con_total);
		// before_total keeps the subtotal that the next edit subtracts from the product total.
		final TextView before_total = (TextView) view.findViewById(R.id.ent_before_total);
		before_total.setText(orderList.getDelivCost());
		totaltTextView.setText(orderList.getDelivCost());
		//备注
		final EditText bz = (EditText)view.findViewById(R.id.ent_con_good_bz);
		//修改按钮
		Button infoButton = (Button) view.findViewById(R.id.ent_con_one_update);
		infoButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				LayoutInflater factory = LayoutInflater.from(entConInfoAvtivity);
				final View view = factory.inflate(R.layout.ent_dialog, null);
				final AlertDialog orderDialog = new AlertDialog.Builder(entConInfoAvtivity).create();
				orderDialog.setView(view);
				orderDialog.show();
				// 注意此处要放在show之后 否则会报异常
				Window window = orderDialog.getWindow();
				window.setContentView(R.layout.ent_dialog);
				
				final EditText num = (EditText)window.findViewById(R.id.ent_con_num_dig);
				final EditText bz2 = (EditText)window.findViewById(R.id.ent_con_bz_dig);
				
				num.setText(orderList.getDelivAmountUnit());
				Button con = (Button)window.findViewById(R.id.ent_con_con);
				Button cel = (Button)window.findViewById(R.id.ent_con_cel);
				con.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Non-numeric input marks the line with setNum(false), shows an error
						// toast and leaves all totals unchanged; the dialog is dismissed either
						// way.
						if(StringUtil.isNo(num.getText().toString().trim())){
							orderList.setNum(true);
							// The note view shows the note and the amount joined by two spaces,
							// while goodsUse stores them joined by one.
							bz.setText(bz2.getText().toString().trim()+"  "+num.getText().toString().trim());
							orderList.setGoodsUse(bz2.getText().toString().trim()+" "+num.getText().toString().trim());
							double num2 =StringUtil.getDouble(num.getText().toString().trim());
							double price_1=Double.parseDouble(orderList.getUnitPrice());
							double total=StringUtil.twodoubleResult(num.getText().toString().trim(),orderList.getUnitPrice());
							double before_price=StringUtil.getDouble(before_total.getText().toString().trim());
							// Example: old subtotal 20, new subtotal 30 and product total 100 give
							// allPrice = 100 + (30 - 20) = 110; with special price 5 and fee 3 the
							// pay total is 118.
							allPrice= total-before_price;
							allPrice=StringUtil.getDouble(totalProduct.getText().toString().trim())+allPrice;
							totaltTextView.setText(StringUtil.getString(total));
							double total_1=allPrice+StringUtil.getDouble(special_price.getText().toString().trim())+StringUtil.getDouble(serviceFee.getText().toString().trim());
							totalProduct.setText(StringUtil.getString(allPrice));//商品总价
							totalPrice.setText(StringUtil.getString(total_1));//	付款总金额
							orderList.setFanalNum(StringUtil.getString(num2));//送货数量
							// The new subtotal is stored, on the line too so that a rebuilt row
							// shows it, so that a repeated edit takes off this value and not the
							// original cost.
							before_total.setText(StringUtil.getString(total));
							orderList.setDelivCost(StringUtil.getString(total));
						}else{
							orderList.setNum(false);
							Toast.makeText(entConInfoAvtivity,"输入的信息有误",Toast.LENGTH_SHORT).show();
						}
						orderDialog.dismiss();
					}
				});
				cel.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						orderDialog.dismiss();
					}
				});
			}
		});
		return view;
	}

	
	
	
	/**
	 * Returns the backing list, whose lines carry any amounts, notes and costs changed through the
	 * dialog.
	 */
	public List<OrderList> getAllList(){
		return myList;
	} 
	
	
	public List<OrderList> partList(){
		return partList;
	} 


	
}
