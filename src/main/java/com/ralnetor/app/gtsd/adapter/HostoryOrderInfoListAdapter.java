/*
 * Lists the line items of one historical order. Each OrderList row shows goods number, name,
 * ordered and confirmed quantities, real unit price and real cost. The goods unit is written into
 * three labels so that both quantities and the price read in the same unit. Odd rows get a shaded
 * background to stripe the list.
 */
package com.ralnetor.app.gtsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.historyorder.HistoryOrderAvtivity;
import com.ralnetor.app.gtsd.entity.OrderList;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class HostoryOrderInfoListAdapter extends BaseAdapter {
	
	

    private List<OrderList> myList;
    private LayoutInflater myInflater;
    private BitmapUtils bUtils;
    private Context context;
    private HistoryOrderAvtivity historyOrderAvtivity;
    
	 public Context getContext() {
			return context;
		}


		public void setContext(Context context) {
			this.context = context;
		}

	public HostoryOrderInfoListAdapter(List<OrderList> myList, LayoutInflater myInflater,BitmapUtils bUtils) {
		super();
		this.setContext(historyOrderAvtivity);
		this.myInflater = myInflater;
		this.myList=myList;
		this.bUtils=bUtils;
		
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
		OrderList orderList=myList.get(position);
		       
		        View view = myInflater.inflate(R.layout.hostoryorder_info_list_new, null);
		        // Positions 1, 3, 5 and so on get list_1, while even rows keep the layout
		        // background. The stripes stay correct only because each row is inflated fresh
		        // rather than recycled.
		        if(position%2!=0){
		        	view.setBackgroundResource(R.color.list_1);
		        }
				TextView goodbh=(TextView)view.findViewById(R.id.hos_info_goodbh);
				goodbh.setText(orderList.getGoodsSn());
				TextView goodName=(TextView)view.findViewById(R.id.hos_info_goodname);
				goodName.setText(orderList.getGoodsName());
				TextView orderNum=(TextView)view.findViewById(R.id.hos_info_ddsl);
				// The ordered amount comes from getGoodsAmountUnit and the confirmed amount from
				// getRealAmountUnit; both are shown as the stored text with no conversion.
				orderNum.setText(orderList.getGoodsAmountUnit());
				TextView conNum=(TextView)view.findViewById(R.id.hos_info_qrsl);
				conNum.setText(orderList.getRealAmountUnit());
				//每斤实际价格GoodsUnit
				TextView goodonePrice=(TextView)view.findViewById(R.id.hos_good_entPrice);
				goodonePrice.setText(orderList.getRealPrice());
				TextView goodUnit=(TextView)view.findViewById(R.id.hos_goods_unit);
				goodUnit.setText(orderList.getGoodsUnit());
				//订单基准单位
				TextView jzdw_o=(TextView)view.findViewById(R.id.hos_info_ddsl_jzdw);
				// This is the same unit as the price label, repeated beside the ordered quantity
				// and again beside the confirmed quantity.
				jzdw_o.setText(orderList.getGoodsUnit());
				TextView jzdw_c=(TextView)view.findViewById(R.id.hos_info_qrsl_jzdw);
				jzdw_c.setText(orderList.getGoodsUnit());
				
				TextView totalPrice=(TextView)view.findViewById(R.id.hos_info_total_price);
				// The stored real cost is shown as is, not computed from price times quantity, so
				// it can differ from the product of the two displayed figures.
				totalPrice.setText(orderList.getRealCost());
			
		        
		        
			
		        return view;
	}
}
