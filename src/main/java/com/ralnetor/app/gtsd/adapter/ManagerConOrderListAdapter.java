/*
 * Shows the lines of one order, and lets the user change a line's delivered quantity in a dialog.
 * Each row shows the goods name, a service marker, the ordered and delivered quantities, unit
 * price, unit and line cost. Confirming a valid quantity recomputes that line's cost and adds only
 * the change to the goods-subtotal TextView. It then rebuilds the grand total from the subtotal,
 * the special price and the service fee fields. The TextViews and EditText handed in by the
 * activity hold these running totals, and each edit is also written back onto the OrderList item.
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
import com.ralnetor.app.gtsd.activity.manager.ManagerConOrderListActivity;
import com.ralnetor.app.gtsd.entity.OrderHead;
import com.ralnetor.app.gtsd.entity.OrderList;
import com.ralnetor.app.gtsd.utils.StringUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ManagerConOrderListAdapter extends BaseAdapter {
	/**
	 * Shared by every row but overwritten from the subtotal view on each confirm before it is
	 * used, so it carries no state between edits.
	 */
	private double allPrice = 0; // 记录总价
	private ManagerConOrderListActivity managerConOrderListActivity;
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	private Context context;
	private LayoutInflater myInflater;
	private List<OrderList> myList;
	private BitmapUtils bUtils;

	/**
	 * Owned by the activity; the subtotal is both read and rewritten here, so these views, not any
	 * field, hold the current totals.
	 */
	TextView totalPrice,totalProduct,serviceFee;
	private OrderHead orderHead;
	private List<OrderList> partList;
	private List<OrderList> allList;
	private EditText special_price;

	public ManagerConOrderListAdapter(OrderHead orderHead,List<OrderList> myList,
			LayoutInflater myInflater, BitmapUtils bUtils,
			ManagerConOrderListActivity managerConOrderListActivity,
			TextView totalPrice,TextView totalProduct,TextView serviceFee,EditText special_price) {
		this.setContext(managerConOrderListActivity);
		this.myInflater = myInflater;
		this.myList = myList;
		this.bUtils = bUtils;
		this.managerConOrderListActivity = managerConOrderListActivity;
		this.totalPrice = totalPrice;
		this.totalProduct = totalProduct;
		this.serviceFee = serviceFee;
		this.orderHead = orderHead;
		this.special_price = special_price;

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

		final OrderList orderList = myList.get(position);

		View view = myInflater.inflate(R.layout.manager_con_list, null);

		// 设置交叉行颜色不同
		if (position % 2 != 0) {
			// 让单数行的颜色为灰色 不然太乱
			view.setBackgroundResource(R.color.list_1);
		}
		// 数据显示
		TextView manager_con_good_name = (TextView) view
				.findViewById(R.id.manager_con_good_name); // 商品名称
		manager_con_good_name.setText(orderList.getGoodsName());
		
		ImageView manager_fuwu_tu = (ImageView) view
				.findViewById(R.id.manager_fuwu_tu); //是否是服务
		// isRise must be non-null; only the value "1" shows the service icon, and any other value
		// hides it.
		if(orderList.getIsRise().equals("1")){
			manager_fuwu_tu.setVisibility(View.VISIBLE);
		}else{
			manager_fuwu_tu.setVisibility(View.GONE);
		}
		

		TextView manager_order_number = (TextView) view
				.findViewById(R.id.manager_order_number); // 订单数量
		manager_order_number.setText(orderList.getGoodsAmountUnit());


		TextView manager_send_number = (TextView) view
				.findViewById(R.id.manager_send_number); // 发货数量
		manager_send_number.setText(orderList.getDelivAmountUnit());

		TextView manager_con_good_price = (TextView) view
				.findViewById(R.id.manager_con_good_Price); // 商品单价
		manager_con_good_price.setText(orderList.getUnitPrice());
		
		TextView manager_con_goods_unit = (TextView) view
				.findViewById(R.id.manager_con_goods_unit); // 商品单位
		manager_con_goods_unit.setText(orderList.getGoodsUnit());

		final TextView manager_con_total = (TextView) view
				.findViewById(R.id.manager_con_total); // 单品总价

		final TextView before_total=(TextView) view
				.findViewById(R.id.before_total); //之前总价
		
		// Both views start at the delivered cost; the hidden-purpose before_total is the baseline
		// each edit subtracts.
		before_total.setText(orderList.getDelivCost()); 
		manager_con_total.setText(orderList.getDelivCost()); 
	
		// After a confirm, this field shows the entered note and quantity, separated by two
		// spaces.
		final EditText manager_con_good_bz = (EditText) view
				.findViewById(R.id.manager_con_good_bz); // 备注数量

		
		Button manager_con_one_update = (Button) view
				.findViewById(R.id.manager_con_one_update);

	
		manager_con_one_update.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater
						.from(managerConOrderListActivity);
				View view = inflater.inflate(R.layout.ent_dialog, null);
				final AlertDialog orderDialog = new AlertDialog.Builder(managerConOrderListActivity)
						.create();
				orderDialog.setView(view);
				orderDialog.show();
				Window window = orderDialog.getWindow();
				// The content is reset on the shown window, so the dialog's views are looked up
				// through the window, not the inflated view.
				window.setContentView(R.layout.ent_dialog);
				// 当前的商品的数量，备注信息
				final EditText num=(EditText) window.findViewById(R.id.ent_con_num_dig);
				final EditText bz2=(EditText) window.findViewById(R.id.ent_con_bz_dig);
				
				// The quantity box starts with the line's current delivered quantity.
				num.setText(orderList.getDelivAmountUnit());
				Button con=(Button) window.findViewById(R.id.ent_con_con);
				Button cel=(Button) window.findViewById(R.id.ent_con_cel);
				con.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Input that StringUtil.isNo rejects sets the item's flag to false, shows
						// an error toast and changes no totals.
						if(StringUtil.isNo(num.getText().toString().trim())){
							orderList.setNum(true);
							//符合条件 修改数据
							manager_con_good_bz.setText(bz2.getText().toString().trim()+"  "+num.getText().toString().trim());
							// The stored note uses one space between note and quantity, unlike the
							// two shown in the row.
							orderList.setGoodsUse(bz2.getText().toString().trim()+" "+num.getText().toString().trim());
							double num2=StringUtil.getDouble(num.getText().toString().trim());
							double unitPrice=Double.parseDouble(orderList.getUnitPrice());
							
							//获取当前修改后单品价格
							double total=StringUtil.twodoubleResult(num.getText().toString().trim(), orderList.getUnitPrice());
							double before_price=StringUtil.getDouble(before_total.getText().toString().trim());
							
							// Only the change is applied. For example, baseline 20, new line cost
							// 35 and subtotal 100 give 35 − 20 + 100 = 115.
							allPrice=total-before_price;
							
							allPrice=allPrice+StringUtil.getDouble
									(totalProduct.getText().toString().trim());
							
							//修改单品总价
							manager_con_total.setText(StringUtil.getString(total));
							// The grand total adds the special price and service fee fields to the
							// new subtotal; with 115, 10 and 5 it becomes 130.
							double total_1=allPrice+StringUtil.getDouble
									(special_price.getText().toString().trim())+
									StringUtil.getDouble
									(serviceFee.getText().toString().trim());
							
							//修改商品合计金额
							totalProduct.setText(StringUtil.getString(allPrice));

							//显示总价
							totalPrice.setText(StringUtil.getString(total_1));
							
							
							// The parsed quantity is saved on the item as its final number.
							orderList.setFanalNum(StringUtil.getString(num2));
							// Update the baseline last, on the line too so that a rebuilt row keeps
							// it, so the next edit works out its delta from this new line cost.
							before_total.setText(StringUtil.getString(total));
							orderList.setDelivCost(StringUtil.getString(total));
							System.out.println(num2);
							
						}else{
							//不符合条件 请重新修改
							orderList.setNum(false);
							Toast.makeText(managerConOrderListActivity, "输入的信息有误", Toast.LENGTH_SHORT).show();
						}
						// The dialog closes on both valid and invalid input, so a wrong entry must
						// be retried by reopening it.
						orderDialog.dismiss();
					}
				});
				
				cel.setOnClickListener(new View.OnClickListener() {
					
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
	 * Returns the same list the adapter shows, so the caller sees every field changed by the edit
	 * dialog.
	 */
	public List<OrderList> getAllList() {
		return myList;
	}

	public List<OrderList> partList() {
		return partList;
	}

}
