/*
 * Lists stock-in records one row at a time, showing the stock-in time, stock-in number, supplier
 * name, contact, contact mobile and stock-in cost. Each row's button starts StorageConInfoActivity
 * from the StorageConActivity given to the constructor and passes that row's record under
 * "SER_KEY". The adapter reads the caller's list directly, and addItem appends to it.
 */
package com.ralnetor.app.gtsd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.manager.StorageConActivity;
import com.ralnetor.app.gtsd.activity.manager.StorageConInfoActivity;
import com.ralnetor.app.gtsd.entity.GoodsInstockZDY;
import com.ralnetor.app.gtsd.utils.DateUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ManagerStorageListAdapter extends BaseAdapter {

    private List<GoodsInstockZDY> myList;
    private LayoutInflater myInflater;
    private BitmapUtils bUtils;
    private Context context;
    private StorageConActivity storageConActivity;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes to that list show up after the
     * next refresh.
     */
    public ManagerStorageListAdapter(List<GoodsInstockZDY> myList, LayoutInflater myInflater,
                                     BitmapUtils bUtils, StorageConActivity storageConActivity) {
        this.setContext(context);
        this.myInflater = myInflater;
        this.myList = myList;
        this.bUtils = bUtils;
        this.storageConActivity = storageConActivity;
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

    /**
     * Inflates a new manager_storage_con_list row on each call. The record is final so that the
     * listener created for this row keeps this row's record.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //得到当前需要显示的入库信息
        final GoodsInstockZDY goodsInstockZDY = myList.get(position);

        //加载整行的入库信息
        View view = myInflater.inflate(R.layout.manager_storage_con_list, null);

        TextView cgrq = (TextView) view.findViewById(R.id.cg_y_rq);
        // The stock-in time is formatted by DateUtil.getStringHMS with a pattern that stops at the
        // hour, so two records from the same hour show the same text.
        cgrq.setText(DateUtil.getStringHMS(goodsInstockZDY.getInstockTime(), "yyyy年MM月dd日  HH时"));

        TextView ddbh = (TextView) view.findViewById(R.id.cg_ddbh_n);
        ddbh.setText(goodsInstockZDY.getInstockNo());

        TextView merchantName = (TextView) view.findViewById(R.id.cg_merchant_name_n);
        merchantName.setText(goodsInstockZDY.getSupplierName());

        TextView merchantPersonName = (TextView) view.findViewById(R.id.cg_merchant_p_name);
        merchantPersonName.setText(goodsInstockZDY.getContact());

        TextView merchantPersonPhoto = (TextView) view.findViewById(R.id.cg_merchant_p_photo);
        merchantPersonPhoto.setText(goodsInstockZDY.getContactMobile());

        TextView orderPrice = (TextView) view.findViewById(R.id.cg_total_price);
        orderPrice.setText(goodsInstockZDY.getInstockCost());

        Button storageSub = (Button) view.findViewById(R.id.storage_sub);
        //点击明细按钮后
        storageSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //传递入库信息
                Bundle bundle = new Bundle();
                // The detail screen must use the key "SER_KEY" to read the record back from the
                // extras.
                bundle.putSerializable("SER_KEY", goodsInstockZDY);
                //创建一个新意图
                Intent intent = new Intent();
                //为意图设置类名（用于调用明细页面）
                intent.setClass(storageConActivity, StorageConInfoActivity.class);
                intent.putExtras(bundle);
                //开始打开明细界面
                storageConActivity.startActivity(intent);
            }
        });

        //返回当前行显示的值
        return view;
    }

    /**
     * Appends without notifying, so call notifyDataSetChanged afterwards for the list view to show
     * the added record.
     */
    public void addItem(GoodsInstockZDY product) {
        myList.add(product);
    }

}
