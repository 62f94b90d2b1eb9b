/*
 * Lets the user edit the received quantity and unit price of each stock-in goods line, and keeps
 * each row's total and a shared grand total current. The grand total starts from the constructor's
 * value and is written to the caller's totalPriceInfo view. Each edit takes the row's previous
 * instockCost out of the grand total and adds the new row total. The edits are written back into
 * the GoodsInstockListType items, so getList gives the caller the edited data.
 */
package com.ralnetor.app.gtsd.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.entity.GoodsInstockListType;
import com.ralnetor.app.gtsd.utils.StringUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ManagerStorageInfoListAdapter extends BaseAdapter{

	private TextView totalPriceInfo;
	private List<GoodsInstockListType> myList;
	private LayoutInflater myInflater;
	private BitmapUtils bUtils;
	private Context context;
	/**
	 * Running grand total held as a string. It is shared by all rows and changed only by the text
	 * watchers.
	 */
	private String value;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public ManagerStorageInfoListAdapter(List<GoodsInstockListType> myList, LayoutInflater myInflater,
                                         BitmapUtils bUtils,TextView totalPriceInfo,String value) {
		this.setContext(context);
		this.myInflater = myInflater;
		this.myList = myList;
		this.bUtils = bUtils;
		this.totalPriceInfo=totalPriceInfo;
		this.value=value;
	}

	public int getCount() {
		return myList.size();
	}

	public Object getItem(int position) {
		return myList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//得到当前需要显示的商品信息
		final GoodsInstockListType goodsInstockListType = myList.get(position);

		//加载整行的商品信息
		View view = myInflater.inflate(R.layout.manager_storage_info_list, null);

		TextView goodName = (TextView) view.findViewById(R.id.storage_info_good_name);
		goodName.setText(goodsInstockListType.getGoodsName());

		final TextView rkzj = (TextView) view.findViewById(R.id.storage_zj);

		final EditText rksl = (EditText)view.findViewById(R.id.storage_rk);
		final EditText rkdj = (EditText)view.findViewById(R.id.storage_dj_con);

		// The initial values are filled in before the watchers are attached, so binding a row does
		// not fire them and leaves the grand total unchanged.
		rksl.setText(goodsInstockListType.getGoodsAmountUnit());
		rkdj.setText(goodsInstockListType.getUnitPrice());

		rksl.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
				// The watcher reads both fields fresh, so a change to either field recomputes the
				// row total from the current quantity and price through
				// StringUtil.twodoubleResult.
				goodsInstockListType.setGoodsAmountUnit(rksl.getText().toString().trim());
				double total = StringUtil.twodoubleResult(rksl.getText()
													 .toString().trim(), rkdj.getText()
									 	 .toString().trim());
				rkzj.setText(StringUtil.getString(total));
				// The old row cost must be subtracted before instockCost is overwritten below. For
				// example, with a total of 100, an old row cost of 20 and a new row total of 30,
				// the result is 100 - 20 + 30 = 110. Without the overwrite, the next edit would
				// subtract a stale cost.
				value=StringUtil.getString(StringUtil.getDouble(value)-StringUtil.getDouble(goodsInstockListType.getInstockCost())+total);
				totalPriceInfo.setText(value);
				goodsInstockListType.setInstockCost(StringUtil.getString(total));
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		rkdj.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
				// Same steps as the quantity watcher, but the unit price is written back to the
				// item.
				goodsInstockListType.setUnitPrice(rkdj.getText().toString().trim());
				double total = StringUtil.twodoubleResult(rksl.getText()
													 .toString().trim(), rkdj.getText()
									 	 .toString().trim());
				rkzj.setText(StringUtil.getString(total));
				value=StringUtil.getString(StringUtil.getDouble(value)-StringUtil.getDouble(goodsInstockListType.getInstockCost())+total);
				totalPriceInfo.setText(value);
				goodsInstockListType.setInstockCost(StringUtil.getString(total));
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// The row total first shows the item's stored cost, the same figure the watchers later
		// subtract from the grand total.
		rkzj.setText(goodsInstockListType.getInstockCost());

		//返回当前行显示的值
		return view;
	}
	
	/**
	 * Returns the adapter's own backing list, which carries the edits the watchers wrote into each
	 * item.
	 */
	public List<GoodsInstockListType> getList(){
		return myList;
		
	}


}
