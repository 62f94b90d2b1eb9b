/*
 * Builds one editable row per AdvanceGoods for an order form, where the user ticks a checkbox and
 * enters a quantity, a second count and a note. Each row's listeners write the entered values back
 * into its AdvanceGoods object and recompute the row total from the unit price. Ticked goods are
 * kept both in this adapter's checkList and in the static GTSDConstant.advList, which is shared
 * beyond this adapter. Every path removes an item before adding it, so these paths never list an
 * item twice and a re-added item moves to the end. checkList is created lazily in getView, so
 * getCheckList returns null until a row has been built.
 */
package com.ralnetor.app.gtsd.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.constant.GTSDConstant;
import com.ralnetor.app.gtsd.activity.home.downorder.DownOrderActivity;
import com.ralnetor.app.gtsd.entity.AdvanceGoods;
import com.ralnetor.app.gtsd.utils.StringUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownOrderListAdapter extends BaseAdapter {
	private List<AdvanceGoods> myList;
	private LayoutInflater myInflater;
	private BitmapUtils bUtils;
	private List<AdvanceGoods> checkList; //记录被选中的商品
	private DownOrderActivity downOrderActivity;
	private List<String> stringList;
	private List<Integer> intList;

	private Map<Integer, Object> intmapMap;
	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * The list is held by reference, so addNewsItem and the row edits change the caller's list.
	 * context starts as the activity, so resource lookups in getView use it unless setContext
	 * replaces it.
	 */
	public DownOrderListAdapter(List<AdvanceGoods> myList,
			LayoutInflater myInflater, BitmapUtils bUtils,DownOrderActivity downOrderActivity) {
		setContext(downOrderActivity);
		this.myInflater = myInflater;
		this.myList = myList;
		this.bUtils = bUtils;
		this.downOrderActivity = downOrderActivity;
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
		// The id is just the position, so it changes if items are inserted before it.
		return position;
	}
	
	/**
	 * A new row is inflated on every call and convertView is not reused, so listeners never carry
	 * over to another item. Entries survive scrolling only through the AdvanceGoods fields, which
	 * this method writes and later reads back.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final AdvanceGoods advanceGoods = myList.get(position);
		
		if(checkList == null){
			checkList = new ArrayList<AdvanceGoods>();
		}
		// The shared static list is created here on first use and is never cleared by this class,
		// so it keeps its entries across adapters.
		if(GTSDConstant.advList == null){
			GTSDConstant.advList = new ArrayList<AdvanceGoods>();
		}
		View view = myInflater.inflate(R.layout.down_order_list, null);
		TextView nameTextView = (TextView) view.findViewById(R.id.good_name);
		nameTextView.setText(advanceGoods.getGoodsName());
		final TextView priceTextView = (TextView) view.findViewById(R.id.good_price);
		
		StringUtil.twodoubleResult(advanceGoods.getEntFinalPrice(), advanceGoods.getOldAmountUnit());
		priceTextView.setText("0"+ "元");
		
		
		int index = position + 1;
		
		
		final ImageView imageView = (ImageView) view.findViewById(R.id.down_image);
		
		// The arrow is set only when both the current and the previous price are present. Equal
		// prices match neither branch and show no arrow; for example, 5.5 against 5.0 shows the up
		// arrow.
		if(!StringUtil.isEmpty(advanceGoods.getEntFinalPrice()) && !StringUtil.isEmpty(advanceGoods.getEntLastFinalPrice()) )
		{
			if(StringUtil.getDouble(advanceGoods.getEntFinalPrice())-StringUtil.getDouble(advanceGoods.getEntLastFinalPrice())>0)
			{
				imageView.setBackgroundResource(R.drawable.up);
			}
			else if (StringUtil.getDouble(advanceGoods.getEntFinalPrice())-StringUtil.getDouble(advanceGoods.getEntLastFinalPrice())<0)
			{
				imageView.setBackgroundResource(R.drawable.down);
			}
		}
		

		TextView goodonePrice = (TextView) view.findViewById(R.id.good_entPrice); //显示单价
		goodonePrice.setText(advanceGoods.getEntFinalPrice());
		TextView goodUnit = (TextView) view.findViewById(R.id.goods_unit);  //显示单位
		goodUnit.setText(advanceGoods.getGoodsUnit());
		
		TextView weght = (TextView) view.findViewById(R.id.good_num_1_2);   //显示单位2
		weght.setText(advanceGoods.getGoodsUnit());
		
		LinearLayout price = (LinearLayout) view.findViewById(R.id.has_price);
		LinearLayout no_price = (LinearLayout) view.findViewById(R.id.no_price);
		
		// Only the exact text "0" counts as a missing price; "0.00" would still show the price
		// layout.
		if("0".equals(advanceGoods.getEntFinalPrice())){
			priceTextView.setText(context.getResources().getString(R.string.wating));
			price.setVisibility(View.GONE);
			no_price.setVisibility(View.VISIBLE);
		}
		
		
		final EditText clearEditText = (EditText) view.findViewById(R.id.good_num_text_1); //需要数量框
		// The watcher is not attached yet, so this reset does not fire onTextChanged; a saved
		// quantity is restored further down once the watcher is attached.
		clearEditText.setText("0");
		final CheckBox checkBox = (CheckBox) view.findViewById(R.id.down_order_checkbox);//单击后选中
		
		//当点击此编辑框时，如果框内是0，那么清空此编辑框
		clearEditText.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// A field holding a numeric zero such as "0" or "0.0" is emptied on focus so the
				// user's typing replaces it instead of being appended to it.
				if(clearEditText.hasFocus()){
					String p = clearEditText.getText().toString().trim();
					
					if(StringUtil.isNo(p)   && (StringUtil.getDouble(p) == 0)){
						clearEditText.setText("");
					}
				}
			}
		});
		
		clearEditText.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only text that StringUtil.isNo accepts updates the quantity and total; anything
				// else just marks the goods with setNum(false) and leaves the last values in
				// place.
				if(StringUtil.isNo(clearEditText.getText().toString().trim())){
					advanceGoods.setNum(true);
					advanceGoods.setFinalNum(clearEditText.getText().toString().trim());
					
					double total = StringUtil.twodoubleResult(advanceGoods.getEntFinalPrice(),advanceGoods.getFinalNum());
					priceTextView.setText(StringUtil.getString(total)+ "元");
					
					// With a waiting price, the waiting text replaces the computed total, and that
					// text is what setFinalPrice stores.
					if("0".equals(advanceGoods.getEntFinalPrice())){
						priceTextView.setText(context.getResources().getString(R.string.wating));
					}
					advanceGoods.setFinalPrice(priceTextView.getText().toString().trim());
					// A ticked item is removed and re-added so that both lists hold this updated
					// object once, now at the end.
					if(checkBox.isChecked()){
						checkList.remove(advanceGoods);
						checkList.add(advanceGoods);
						GTSDConstant.advList.remove(advanceGoods);
						GTSDConstant.advList.add(advanceGoods);
					}
				}
				else{
					advanceGoods.setNum(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
		});
		
		final EditText pc = (EditText)view.findViewById(R.id.good_num_pc);
		pc.setText("0");
		if(!StringUtil.isEmpty(advanceGoods.getFinalPcNum()))
		{
			// The saved count is restored before the watcher is attached, so restoring it fires no
			// listener.
			pc.setText(advanceGoods.getFinalPcNum());
		}
		pc.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(pc.hasFocus()){
					String p = pc.getText().toString().trim();
					if(StringUtil.isNo(p)    && (StringUtil.getDouble(p) == 0)){
						pc.setText("");
					}
				}
			}
		});
		
		pc.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				if(StringUtil.isNo(pc.getText().toString().trim())){
					advanceGoods.setPcIsNum(true);
					advanceGoods.setFinalPcNum(pc.getText().toString().trim());
					// A blank entry is stored as "0", so FinalPcNum is never left empty after a
					// valid edit.
					if("".equals(pc.getText().toString().trim()))
					{
						advanceGoods.setFinalPcNum("0");
					}
					if(checkBox.isChecked()){
						checkList.remove(advanceGoods);
						checkList.add(advanceGoods);
						GTSDConstant.advList.remove(advanceGoods);
						GTSDConstant.advList.add(advanceGoods);
					}
					
				}
				else{
					advanceGoods.setPcIsNum(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
		});
		
		
		final EditText bz = (EditText)view.findViewById(R.id.good_bz);
		
		bz.setText(advanceGoods.getFinalDesc());
		// Bz and FinalDesc are kept equal; both take the trimmed note here and on every later
		// edit.
		advanceGoods.setBz(bz.getText().toString().trim());
		bz.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				advanceGoods.setBz(bz.getText().toString().trim());
				advanceGoods.setFinalDesc(bz.getText().toString().trim());
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
		});
		
		
		// setChecked runs before the checkbox listener is attached, so the listener does not fire
		// and the lists are updated directly.
		if(advanceGoods.isCheck()){
			checkBox.setChecked(true);
			
			checkList.remove(advanceGoods);
			checkList.add(advanceGoods);
			GTSDConstant.advList.remove(advanceGoods);
			GTSDConstant.advList.add(advanceGoods);
		}
		
		// The watcher is attached by now, so this setText fires onTextChanged and recomputes the
		// total. The next line then overwrites the price with the saved FinalPrice.
		if(!"".equals(advanceGoods.getFinalNum()))
		{
			clearEditText.setText(advanceGoods.getFinalNum());
			priceTextView.setText(advanceGoods.getFinalPrice());
		}
		
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(checkBox.isChecked()){
					advanceGoods.setCheck(true);
					checkList.remove(advanceGoods);
					checkList.add(advanceGoods);
					GTSDConstant.advList.remove(advanceGoods);
					GTSDConstant.advList.add(advanceGoods);
				  }else{
					// Unticking takes the item out of both the shared list and checkList, but it
					// stays in myList with its entered values.
					advanceGoods.setCheck(false);
					GTSDConstant.advList.remove(advanceGoods);
					checkList.remove(advanceGoods);
				  }
			}
		});
		return view;
	}

	/**
	 * Returns the backing list itself, including every row's edited fields.
	 */
	public List<AdvanceGoods> getNewOrderList(){
		return myList;
	} 

	public List<AdvanceGoods> getCheckList(){
		return checkList;
	} 

	/**
	 * notifyDataSetChanged is not called here, so the caller must refresh the list for the new row
	 * to appear.
	 */
	public void addNewsItem(AdvanceGoods order){
		myList.add(order);
	}
	
}
