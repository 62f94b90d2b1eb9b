/*
 * Shows a paged grid of goods from findGoodsInfo and opens GoodDetailActivity with the goodsId of
 * a tapped item. The "type" extra picks the mode: without it the search box is shown and the grid
 * lists the given category filtered by the typed name; with it the new/promotion tabs are shown,
 * the category becomes "0" and the filter starts as isPromotion=1. initActivity loads page 1 and
 * replaces the adapter; an idle scroll at the last item calls loadNextPage, which appends to that
 * adapter. Both share categoryId, key, value, goodsName, pageSize, nowPage and totalPage, so a
 * filter change must go through initActivity before paging continues.
 */
package com.ralnetor.app.gtsd.activity.good;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.adapter.GoodListAdapter;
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
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnScrollStateChanged;

import java.util.List;

public class GoodActivity extends Activity{
	@ViewInject(R.id.good_category_name)
	private TextView categoryTextView;

	private BitmapUtils bUtils;

	private List<ZdyGoodsInfo> goodList;

	@ViewInject(R.id.good_grid) 
	private GridView gridView;

	/**
	 * Page count from the last page-1 response; set to 0 on an error code, which blocks loading
	 * more.
	 */
	private long totalPage;

	/**
	 * Next page to request: reset to 1 by initActivity and raised by one after each successful
	 * load that returned items.
	 */
	private int nowPage;
	
	private String categoryId;
	
	private String type;

	private String title;

	/**
	 * Sent on every request, first page and following pages alike, so each page holds at most 21
	 * goods.
	 */
	private String pageSize = "21";
	
	/**
	 * Name and value of one extra filter parameter; in type mode they hold isPromotion or isNew
	 * with value "1".
	 */
	private String key = "";
	private String value = "";
	
	//新品促销模块
	@ViewInject(R.id.good_by_type_s)
	private LinearLayout layoutByType;
	@ViewInject(R.id.pro_text)
	private TextView proTextView;
	@ViewInject(R.id.new_text)
	private TextView newTextView;
	@ViewInject(R.id.pro_line)
	private View provView;
	@ViewInject(R.id.new_line)
	private View newvView;
	
	//搜索商品名称模块
	@ViewInject(R.id.sreach_layout)
	private LinearLayout searchLayout;
	/**
	 * Only looked up in search mode, so it stays null when the tab layout is shown.
	 */
	private EditText seachGoods;//搜索商品名称
	/**
	 * Current trimmed search text, sent with every request including later pages.
	 */
	private String goodsName = "";
	
	@ViewInject(R.id.seach_button_n)
	private Button seachButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this); 
		setContentView(R.layout.good);

		ViewUtils.inject(this); // 注入view和事件

		Intent intent = getIntent();
		categoryId = intent.getStringExtra("categoryId");
		String categoryName = intent.getStringExtra("categoryName");
		type = intent.getStringExtra("type");
		String typeName = intent.getStringExtra("typeName");
		title = categoryName;
		// No type extra means search mode: the tab row is hidden, the search box shown, and the
		// incoming categoryId is kept.
		if(StringUtil.isEmpty(type)){
			layoutByType.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
			seachGoods = (EditText)findViewById(R.id.seach_goods_n);
			// Each text change starts a fresh page-1 request with the current trimmed text, so
			// typing three characters sends three requests.
			seachGoods.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					goodsName = seachGoods.getText().toString().trim();
					initActivity(categoryId,type,title,key,value);
				}
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				public void afterTextChanged(Editable s) {
				}
			});
		}else{
			title = typeName;
			layoutByType.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
			// Type mode ignores any incoming categoryId and always queries category "0".
			categoryId = "0";
			key = "isPromotion";//默认促销商品
			value = "1";
		}
		//初始化
		this.initActivity(categoryId,type,title,key,value);
	}
	/**
	 * Loads page 1 and rebuilds the grid. catId and the key/value filter come from the arguments,
	 * but goodsName and pageSize come from fields, and loadNextPage reads everything from fields;
	 * callers therefore keep key, value and categoryId in step with what they pass, as the tab
	 * handlers do by setting key and value first.
	 */
	public void initActivity(String categoryId,final String type,final String title,String key,String value){
		final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(GoodActivity.this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		bUtils = new BitmapUtils(this);
		// Reset before sending, so once the response arrives, page 2 is the next one requested.
		nowPage = 1;
		String url = getString(R.string.webserviceUrl) + "/webservice/rest/getGoodsInfoService/findGoodsInfo.json";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("catId", categoryId);
		params.addQueryStringParameter(key, value);
		params.addQueryStringParameter("goodsName", goodsName);
		params.addQueryStringParameter("page", "1");
		params.addQueryStringParameter("pageSize", pageSize);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.GET,url,params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						ResponseModel<ZdyGoodsInfo> responseModel = JSONUtils.fromJson(responseInfo.result, new TypeToken<ResponseModel<ZdyGoodsInfo>>() {});
						String code = responseModel.getCode();
						String message = responseModel.getMessage();
						LogUtils.i("code:"+code);
						LogUtils.i("message:"+message);
						// The header title is set for both success and error codes once the body
						// parses.
						categoryTextView.setText(title);
						if("0".equals(code)){
						totalPage = responseModel.getTotalPage();
						goodList = responseModel.getList();
						GoodListAdapter goodListAdapter = new GoodListAdapter(goodList,GoodActivity.this.getLayoutInflater(),bUtils,GoodActivity.this);
						gridView.setAdapter(goodListAdapter);
						// With totalPage 3, this makes nowPage 2; scrolls then fetch pages 2 and
						// 3, after which nowPage 4 exceeds totalPage and loading stops.
						nowPage = nowPage + 1;
						mProgressDialog.dismiss();
						}else{
							mProgressDialog.dismiss();
							// A non-zero code clears the grid, including items already loaded, and
							// its page count.
							GoodActivity.this.gridView.setAdapter(null);
							totalPage = 0;
							Toast.makeText(GoodActivity.this, message, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mProgressDialog.dismiss();
						Toast.makeText(GoodActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
					}
				}
				);
	}

	@OnScrollStateChanged(R.id.good_grid)
	public void scrollStateChanged(AbsListView view, int scrollState){
		//当GridView滚动到最后一行时，加载更多记录
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()-1){
			// nowPage is one past the last page loaded, so this holds while pages remain,
			// including the last one.
			if(nowPage <= totalPage){
				loadNextPage();
			}
		}
	}
	public void loadNextPage(){
		final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(GoodActivity.this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		bUtils = new BitmapUtils(this);
		String url = getString(R.string.webserviceUrl) + "/webservice/rest/getGoodsInfoService/findGoodsInfo.json";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("catId", categoryId);
		params.addQueryStringParameter(key, value);
		params.addQueryStringParameter("goodsName", goodsName);
		// Unlike initActivity, the page number comes from the field.
		params.addQueryStringParameter("page", "" + nowPage);
		params.addQueryStringParameter("pageSize", pageSize);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.GET,url,params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						ResponseModel<ZdyGoodsInfo> responseModel = JSONUtils.fromJson(responseInfo.result, new TypeToken<ResponseModel<ZdyGoodsInfo>>() {});
						String code = responseModel.getCode();
						String message = responseModel.getMessage();
						LogUtils.i("code:"+code);
						LogUtils.i("message:"+message);
						if("0".equals(code)){
						goodList = responseModel.getList();
						// An empty page leaves nowPage unchanged, so the next idle scroll at the
						// end asks for the same page again.
						if(goodList.size() > 0){
							// Relies on the grid holding the GoodListAdapter from initActivity;
							// after an error response totalPage is 0 and nowPage is 1, so the
							// scroll check keeps this path from running without an adapter.
							for(int i = 0; i < goodList.size(); i ++){
								((GoodListAdapter)GoodActivity.this.gridView.getAdapter()).addItem(goodList.get(i));
							}
							((GoodListAdapter)gridView.getAdapter()).notifyDataSetChanged();
							nowPage = nowPage + 1;
						}
						mProgressDialog.dismiss();
						}else{
							// An error code here keeps the items already shown and leaves nowPage
							// as it was.
							mProgressDialog.dismiss();
							Toast.makeText(GoodActivity.this, message, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mProgressDialog.dismiss();
						Toast.makeText(GoodActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
					}
				}
				);

	}
	@OnClick(R.id.btn_back)
	public void returnBack(View view){
		finish();
	}
	
	//新品点击事件
	@OnClick(R.id.new_btn)
	public void getNewGood(View view){
		// Marks the new-goods tab with the title colour and resets the promotion tab to the plain
		// text and line colours.
		newTextView.setTextColor(getResources().getColor(R.color.title_bg));
		newvView.setBackgroundColor(getResources().getColor(R.color.title_bg));
		proTextView.setTextColor(getResources().getColor(R.color.text_color));
		provView.setBackgroundColor(getResources().getColor(R.color.o_line));
		key = "isNew";
		value = "1";
		// Reloads category "0" from page 1 with isNew=1 and the new-goods title.
		this.initActivity("0","N","新品",key,value);
	}
	//促销点击事件
	@OnClick(R.id.pro_btn)
	public void getProGood(View view){
		proTextView.setTextColor(getResources().getColor(R.color.title_bg));
		provView.setBackgroundColor(getResources().getColor(R.color.title_bg));
		newTextView.setTextColor(getResources().getColor(R.color.text_color));
		newvView.setBackgroundColor(getResources().getColor(R.color.o_line));
		// Switches the filter back to isPromotion=1, the same filter type mode starts with.
		key = "isPromotion";
		value = "1";
		this.initActivity("0","C","促销商品",key,value);
	}
	@OnClick(R.id.seach_button_n)
	public void seachGoods(View view){
		// Reads the search box the same way the text watcher does, then reloads from page 1.
		goodsName = seachGoods.getText().toString().trim();
		this.initActivity(categoryId,type,title,key,value);
	}
	@OnItemClick(R.id.good_grid)
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Grid items are ZdyGoodsInfo objects from GoodListAdapter; only their goodsId is passed
		// on.
		ZdyGoodsInfo zdyGoodsInfo = (ZdyGoodsInfo) parent.getItemAtPosition(position);

		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		bundle.putString("goodsId", zdyGoodsInfo.getGoodsId());
		intent.setClass(GoodActivity.this, GoodDetailActivity.class);
		intent.putExtras(bundle);
		GoodActivity.this.startActivity(intent); 
	}
}
