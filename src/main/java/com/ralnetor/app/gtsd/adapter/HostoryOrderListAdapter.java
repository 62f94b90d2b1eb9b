/*
 * Lists past orders, each CustomOrderInfo row showing its order head's date, order number and one
 * amount chosen by the order's status. Only the order head is read. The activity passed in serves
 * as the adapter's context, and addItem appends to the shared list for the caller to refresh.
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
import com.ralnetor.app.gtsd.entity.CustomOrderInfo;
import com.ralnetor.app.gtsd.utils.DateUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class HostoryOrderListAdapter extends BaseAdapter {
	 private List<CustomOrderInfo> myList;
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

		public HostoryOrderListAdapter(List<CustomOrderInfo> myList, LayoutInflater myInflater,BitmapUtils bUtils, HistoryOrderAvtivity historyOrderAvtivity) {
			super();
			this.setContext(historyOrderAvtivity);
			this.myInflater = myInflater;
			this.myList=myList;
			this.bUtils=bUtils;
			this.historyOrderAvtivity=historyOrderAvtivity;
			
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
			// Ids are list positions, so they follow the current order of the list rather than the
			// order number.
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CustomOrderInfo customOrderInfo=myList.get(position);

			 View view = myInflater.inflate(R.layout.hostoryorder_list_new, null);
			 TextView rqTextView=(TextView)view.findViewById(R.id.hostory_rq);
			 // The order date is formatted as year, month and day only, with no time of day.
			 String date = DateUtil.getString(customOrderInfo.getOrderHead().getOrderDate(),"yyyy年MM月dd日");
			 rqTextView.setText(date);
			 TextView priceTextView=(TextView)view.findViewById(R.id.hostory_je);
			 // 按订单状态选择显示的金额
			 if(customOrderInfo.getOrderHead().getStatus().equals("1")){
				 // Status "1" shows the checked total, "2" or "3" the delivery total, "0" the
				 // plain total, and any other value the real total. For example, an order with
				 // status "3" shows getDelivTotalCost().
				 priceTextView.setText(customOrderInfo.getOrderHead().getCheckTotalCost());
			 }else if(customOrderInfo.getOrderHead().getStatus().equals("2")||customOrderInfo.getOrderHead().getStatus().equals("3")){
				 priceTextView.setText(customOrderInfo.getOrderHead().getDelivTotalCost());
			 }else if(customOrderInfo.getOrderHead().getStatus().equals("0")){
				 priceTextView.setText(customOrderInfo.getOrderHead().getTotalCost());
			 }else{
				
				 // This is the fallback for every status other than "0" to "3".
				 priceTextView.setText(customOrderInfo.getOrderHead().getRealTotalCost());
			 }
			 TextView ddbhTextView=(TextView)view.findViewById(R.id.hostory_ddbh);
			 // The order number is shown as stored in the order head.
			 ddbhTextView.setText(customOrderInfo.getOrderHead().getOrderNo());
			 TextView infoButton=(TextView)view.findViewById(R.id.hostory_xq);
			 infoButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
		        return view;
	}


	/**
	 * Appends to the list backing this adapter; rows appear after notifyDataSetChanged is called.
	 */
	public void addItem(CustomOrderInfo customOrderInfo) {
		myList.add(customOrderInfo);
	}

	
}
