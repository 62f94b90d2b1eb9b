/*
 * Shows an order-entry screen whose header and goods list depend on the "orderType" extra ("1",
 * "2" or "3"), and passes the checked goods on to a confirmation screen. onCreate reads the
 * extras, and initActivity picks the header and calls data(). data() fetches the goods for the
 * enterprise and order type, and copies quantities and prices from earlier selections kept in
 * GTSDConstant.advList onto the matching goods before handing the list to DownOrderListAdapter. An
 * optional special-goods section is driven by static GTSDConstant.speIsCheck and speDesc, so its
 * state outlives this activity. When that section is on, getSpeGoods fetches the special item it
 * needs. downOrderConfirm validates the adapter's checked items and forwards them, with the
 * special item when enabled, to ConDownOrderActivity.
 */
package com.ralnetor.app.gtsd.activity.home.downorder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.MainActivity;
import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.constant.GTSDConstant;
import com.ralnetor.app.gtsd.activity.home.downorder.good.DownOrderGoodCategoryActivity;
import com.ralnetor.app.gtsd.adapter.DownOrderListAdapter;
import com.ralnetor.app.gtsd.entity.AdvanceGoods;
import com.ralnetor.app.gtsd.entity.ParaCategory;
import com.ralnetor.app.gtsd.entity.ResponseModel;
import com.ralnetor.app.gtsd.entity.ZdyGoodsInfo;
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

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DownOrderActivity extends Activity {
    private String   orderDate;                                                                //获取传递的时间
    private String   orderType;                                                                //订货类型
    private int      nowPage;                                                                  //当前页数
    private Map<String ,String>            map;
    private BitmapUtils                    bitU;                                           //图片工具class对象
    private DownOrderListAdapter           downOrderListAdapter;                           //订货的适配器
    private String[] catNameArray = null;
    private String[] goodsNameArray = null;
    private ArrayAdapter<String> spinnerAdapter;
    private List<ParaCategory> paraCategorieList;
    private ZdyGoodsInfo zdyGoodsInfo;
    private List<ZdyGoodsInfo> zdyList;
    private AdvanceGoods advanceGoods;

    @ViewInject(R.id.message)
    private TextView messageTextView;
    @ViewInject(R.id.today_order)
    private TextView orderTextView;
    @ViewInject(R.id.down_list)
    private ListView listView;
    @ViewInject(R.id.id_down_cont_1)
    private LinearLayout linearLayout1;
    @ViewInject(R.id.id_down_cont_2)
    private View view1;
    @ViewInject(R.id.id_down_cont_3)
    private LinearLayout linearLayout3;
    @ViewInject(R.id.down_special_desc)
    private EditText specialDesc;
    @ViewInject(R.id.down_special_desc_layout)
    private LinearLayout descLayout;
    @ViewInject(R.id.special_goods_name)
    private TextView special_goods_name;
    //是否显示
    @ViewInject(R.id.down_order_special_checkbox)
    private CheckBox checkBox;

    /**
     * Set by getSpeGoods from the first returned item and forwarded on confirm only while
     * checkFlag is true.
     */
    private String specialGoodsName;
    private String specialGoodsId;
    private String catId;
    private List<ZdyGoodsInfo> goodList;
    /**
     * Local mirror of GTSDConstant.speIsCheck for this instance; decides whether the special-goods
     * extras are added and required on confirm.
     */
    private boolean checkFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.down_order);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        orderType = intent.getStringExtra("orderType");
        orderDate = intent.getStringExtra("orderDate");
        // May be null when the caller sent no list; only addOrder reads it.
        zdyList = (List<ZdyGoodsInfo>)intent.getSerializableExtra("zdyList");
        initActivity(orderType);
        checkBox.setVisibility(View.GONE);
        // Restores the special-goods state left by an earlier visit, because the flag and
        // description are static: it re-checks the box, refills the text, shows the description
        // area and fetches the special item again. The checkbox itself is hidden just above, so
        // this restore is how the section becomes visible.
        if (GTSDConstant.speIsCheck){
            checkBox.setChecked(true);
            specialDesc.setText(GTSDConstant.speDesc);
            checkFlag = true;
            descLayout.setVisibility(View.VISIBLE);
            getSpeGoods();
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the state to the static flag and the local one, so a later instance
                // restores it; each check re-runs the special-goods request.
                if (checkBox.isChecked()){
                    GTSDConstant.speIsCheck = true;
                    checkFlag = true;
                    descLayout.setVisibility(View.VISIBLE);
                    getSpeGoods();
                }else{
                    GTSDConstant.speIsCheck = false;
                    checkFlag = false;
                    descLayout.setVisibility(View.GONE);
                }
            }
        });
        specialDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the trimmed text on every change so the description survives into the
                // next instance of this screen.
                GTSDConstant.speDesc = specialDesc.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Only types "1", "2" and "3" load data; any other value, including null, leaves the header
     * empty and the list unfilled.
     */
    public void initActivity(String orderType){
        bitU = new BitmapUtils(this);
        String topText = "";
        if ("1".equals(orderType)) {
            topText =  getString(R.string.today_order);
            data();
        }else if ("2".equals(orderType)){
            topText = getString(R.string.tomorrow_order);
            data();
        } else if ("3".equals(orderType)){
            topText =getString(R.string.reserve_order);
            data();
        }
        orderTextView.setText(topText);
    }

    public void data(){
        nowPage = 1;
        // Touching outside does not close the dialog; the success and failure branches below
        // dismiss it.
        final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        String url = getString(R.string.webserviceUrl)+"/webservice/rest/placeOrderService/advanceGoodsGet.json";
        RequestParams params = new RequestParams();
        SharedPreferences userSP = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        // An empty entId is sent when no value was stored under "userInfo".
        String entId = userSP.getString("entId","");
        params.addQueryStringParameter("entId",entId );
        params.addQueryStringParameter("orderType",orderType);
        HttpUtils http = new HttpUtils();
        // Sets the xUtils HTTP cache expiry for this request to 10 seconds, so an identical GET
        // within that window may be answered from cache.
        http.configCurrentHttpCacheExpiry(10*1000);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    ResponseModel<AdvanceGoods> responseModel = JSONUtils.fromJson(responseInfo.result, new TypeToken<ResponseModel<AdvanceGoods>>(){});
                    String code = responseModel.getCode();
                    String message = responseModel.getMessage();
                    LogUtils.i("code:" + code);
                    LogUtils.i("message:" + message);
                    if ("0".equals(code)) {
                        List<AdvanceGoods> advanceGoodsList = responseModel.getList();
                        // Merges earlier selections by goodsId: if the server returns goods A and
                        // B and advList holds B with finalNum "3", B is marked checked with
                        // finalNum "3" and A stays unchanged. If advList has the same goodsId
                        // twice, the later entry's values win. The merge is skipped when either
                        // list is empty.
                        if (advanceGoodsList.size() >0 && GTSDConstant.advList != null && GTSDConstant.advList.size() >0){
                            for(int i=0;i<advanceGoodsList.size();i++){
                                for (int j=0;j<GTSDConstant.advList.size();j++){
                                    if (advanceGoodsList.get(i).getGoodsId().equals(GTSDConstant.advList.get(j).getGoodsId())){
                                        advanceGoodsList.get(i).setCheck(true);
                                        advanceGoodsList.get(i).setFinalNum(GTSDConstant.advList.get(j).getFinalNum());
                                        advanceGoodsList.get(i).setFinalPcNum(GTSDConstant.advList.get(j).getFinalPcNum());
                                        advanceGoodsList.get(i).setFinalPrice(GTSDConstant.advList.get(j).getFinalPrice());
                                        advanceGoodsList.get(i).setFinalDesc(GTSDConstant.advList.get(j).getFinalDesc());
                                    }
                                }

                            }
                        }
                        nowPage ++;
                        // A new adapter replaces any earlier one on each load, so downOrderConfirm
                        // and addOrder read the latest list.
                        downOrderListAdapter = new DownOrderListAdapter(advanceGoodsList,getLayoutInflater(),bitU,DownOrderActivity.this);
                        listView.setAdapter(downOrderListAdapter);
                        ((DownOrderListAdapter)listView.getAdapter()).notifyDataSetChanged();
                        mProgressDialog.dismiss();
                    } else {
                        // Any non-zero code clears the list. Code "2" hides the three content
                        // sections and shows the server message in their place, while other codes
                        // only show it as a toast.
                        mProgressDialog.dismiss();
                        listView.setAdapter(null);
                        if ("2".equals(code) ){
                            linearLayout1.setVisibility(View.GONE);
                            linearLayout3.setVisibility(View.GONE);
                            view1.setVisibility(View.GONE);
                            messageTextView.setVisibility(View.VISIBLE);
                            messageTextView.setText(message);
                        }else{
                            Toast.makeText(DownOrderActivity.this,message,Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mProgressDialog.dismiss();
                Toast.makeText(DownOrderActivity.this,"哎呀！！网络太不给力了！！！",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Turns each custom goods item into an AdvanceGoods with oldAmountUnit "0" and its price as
     * the enterprise price, then appends it to the current list. Needs a DownOrderListAdapter
     * already set on listView, which only a successful data() call provides.
     */
    public void addOrder(){
        if (zdyList!= null && zdyList.size() >0){
            for (int i=0;i<zdyList.size();i++){
                zdyGoodsInfo = zdyList.get(i);
                advanceGoods = new AdvanceGoods();
                advanceGoods.setGoodsName(zdyGoodsInfo.getGoodsName());
                advanceGoods.setGoodsUnit(zdyGoodsInfo.getGoodsUnit());
                advanceGoods.setOldAmountUnit("0");
                advanceGoods.setGoodsId(zdyGoodsInfo.getGoodsId());
                advanceGoods.setEntFinalPrice(zdyGoodsInfo.getFinalPrice());
                advanceGoods.setGoodsSn(zdyGoodsInfo.getGoodsSn());
                ((DownOrderListAdapter) listView.getAdapter()).addNewsItem(advanceGoods);
            }
        }
    }

    @OnClick(R.id.title_btn_back)
    public void returnBack(View view){
        finish();
    }

    @OnClick(R.id.add_order)
    public void addOther(View view){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderType",orderType);
        bundle.putString("orderDate",orderDate);
        intent.setClass(this, DownOrderGoodCategoryActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.down_order_confirm)
    public void downOrderConfirm(View view){
        // 列表未加载成功时适配器为空
        List<AdvanceGoods> list = downOrderListAdapter == null ? null : downOrderListAdapter.getCheckList();
        if (list == null || list.size() < 1){
            Toast.makeText(DownOrderActivity.this,"请选择正确的数据",Toast.LENGTH_SHORT).show();
        }else {
            // Stays true only if every checked item passes. Each item must allow both quantity
            // fields (isNum and isPcIsNum), and at least one of finalNum or finalPcNum must be
            // neither empty nor "0".
            boolean flag = true;
            for (int i=0;i<list.size();i++){
                if (list.get(i).isNum() && list.get(i).isPcIsNum()) {
                    // For example, finalNum "" with finalPcNum "2" passes and finalNum becomes
                    // "0"; finalNum "0" with finalPcNum "" fails and stops the loop.
                    if ((StringUtil.isEmpty(list.get(i).getFinalNum()) || "0".equals(list.get(i).getFinalNum())) && (StringUtil.isEmpty(list.get(i).getFinalPcNum()) || "0".equals(list.get(i).getFinalPcNum()))) {
                        flag = false;
                        break;
                    }
                    // Blank quantities that reach this point are normalised to "0" so the next
                    // screen gets numeric strings. Items checked before a failing one may already
                    // have been changed this way.
                    if ("".equals(list.get(i).getFinalNum())) {
                        list.get(i).setFinalNum("0");
                    }
                    if ("".equals(list.get(i).getFinalPcNum())) {
                        list.get(i).setFinalPcNum("0");
                    }
                }else{
                    flag = false;
                    break;
                }
            }
            if (flag) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("orderType", orderType);
                bundle.putString("orderDate", orderDate);
                intent.putExtra("list", (Serializable) list);
                // The special extras are put into the bundle before the name check. That is
                // harmless, because the early return starts no activity when no special item has
                // been loaded.
                if (checkFlag) {
                    bundle.putString("speGoodsId", specialGoodsId);
                    bundle.putString("speGoodsName", specialGoodsName);
                    bundle.putString("catId", catId);
                    bundle.putString("speDesc", specialDesc.getText().toString().trim());
                    if (StringUtil.isEmpty(specialGoodsName)){
                        Toast.makeText(this, "请选择特殊商品", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                intent.setClass(this, ConDownOrderActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                Toast.makeText(DownOrderActivity.this,"选择的数据有误",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.title_btn_home)
    public void toHome(View view){
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are finished and it is
        // brought to the front, instead of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    /**
     * 查询特殊商品
     */
    public void getSpeGoods(){
        // Uses the same progress dialog pattern as data(): touching outside does not close it, and
        // each branch of the callback dismisses it.
        final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        String url = getString(R.string.webserviceUrl)+"/webservice/rest/getGoodsInfoService/findGoodsInfo.json";
        RequestParams params = new RequestParams();
        //选择接口对对应的参数
        //分类Id
        params.addQueryStringParameter("catId", "8");
        //页号
        params.addQueryStringParameter("page", "1");
        //页面商品的条数
        params.addQueryStringParameter("pageSize","2147483647");
        params.addQueryStringParameter("goodsSn","QT239");
        HttpUtils http = new HttpUtils();		//创建 httpUtils 对象
        http.configCurrentHttpCacheExpiry(10 * 1000);	//设置缓存时间
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResponseModel<ZdyGoodsInfo> responseModel = JSONUtils.fromJson(responseInfo.result,new TypeToken<ResponseModel<ZdyGoodsInfo>>(){});
                String code = responseModel.getCode();
                String message = responseModel.getMessage();
                LogUtils.i("code:"+code);
                LogUtils.i("message:"+message);
                // Only the first returned item is used. An empty list or a non-zero code leaves
                // the earlier specialGoodsId and specialGoodsName as they were, and a toast
                // reports the problem.
                if ("0".equals(code)){
                    goodList = responseModel.getList();
                    if (goodList.size() > 0) {
                        catId = "8";
                        specialGoodsId = goodList.get(0).getGoodsId();
                        specialGoodsName = goodList.get(0).getGoodsName();
                        special_goods_name.setText(goodList.get(0).getGoodsName());
                        mProgressDialog.dismiss();
                    }else {
                        mProgressDialog.dismiss();
                        Toast.makeText(DownOrderActivity.this, "未查询到特殊商品数据", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    mProgressDialog.dismiss();
                    Toast.makeText(DownOrderActivity.this,message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mProgressDialog.dismiss();
                Toast.makeText(DownOrderActivity.this,"哎呀！！网络太不给力了！！！",Toast.LENGTH_SHORT).show();
            }
        });
    }

}
