/*
 * Shows one product's details and its paged comments, with an optional order panel, and adds the
 * product to the server-side cart before opening the order screen. onCreate reads the goods id and
 * order context from the intent, then starts two separate GET requests: one fills the detail
 * views, the other puts the first comment page into a list adapter. Reaching the bottom of the
 * scroll view calls loadNextPage while nowPage is below totalPage, and that method appends to the
 * same adapter. The confirm button sends the cart change; on code "0" it stores the typed quantity
 * and notes in the shared advList and starts DownOrderActivity.
 */
package com.ralnetor.app.gtsd.activity.good;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.constant.GTSDConstant;
import com.ralnetor.app.gtsd.activity.home.downorder.DownOrderActivity;
import com.ralnetor.app.gtsd.adapter.GoodsCommentListAdapter;
import com.ralnetor.app.gtsd.entity.AdvanceGoods;
import com.ralnetor.app.gtsd.entity.GoodsComments;
import com.ralnetor.app.gtsd.entity.ResponseModel;
import com.ralnetor.app.gtsd.entity.ZdyGoodsInfo;
import com.ralnetor.app.gtsd.utils.JSONUtils;
import com.ralnetor.app.gtsd.utils.MyApplication;
import com.ralnetor.app.gtsd.utils.ProgressUtil;
import com.ralnetor.app.gtsd.view.LazyScrollView;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodDetailActivity extends Activity{
	/**
	 * Taken from the "goodsId" extra and sent as the goodsId query parameter by all four requests.
	 */
	private String goodsId; 
	/**
	 * orderType and orderDate are only forwarded to DownOrderActivity in addOrder and may be null
	 * if the extras were absent.
	 */
	private String orderType;
	private String orderDate;
	@ViewInject(R.id.goods_detail_name)
	private TextView goodsName;
	@ViewInject(R.id.goods_detail_price)
	private TextView goodsPrice;
	/**
	 * Toggled only when the price string is exactly "0": noPrice is then shown and hasPrice
	 * hidden, otherwise the layout's own visibility is kept.
	 */
	@ViewInject(R.id.goods_detail_no_price)
	private LinearLayout noPrice; 
	@ViewInject(R.id.goods_detail_has_price)
	private LinearLayout hasPrice;
	@ViewInject(R.id.goods_detail_unit)
	private TextView goodsUnit;
	@ViewInject(R.id.goods_detail_unit_1)
	private TextView goodsDetailUnit;
	@ViewInject(R.id.goods_detail_addr)
	private TextView goodsAddr;
	@ViewInject(R.id.goods_detail_sn)
	private TextView goodsSn;
	@ViewInject(R.id.goods_detail_spec)
	private TextView goodsSpec;
	@ViewInject(R.id.goods_detail_service)
	private TextView goodsService;
	@ViewInject(R.id.goods_detail_introduct)
	private TextView goodsIntroduct;
	@ViewInject(R.id.goods_detail_image)
	private ImageView detailImage;
	/**
	 * Replaced by initActivity, initComments and loadNextPage; the comment adapter keeps whichever
	 * instance existed when the first page arrived.
	 */
	private BitmapUtils bUtils;
	@ViewInject(R.id.goods_comments_list)
	private ListView listView;
	@ViewInject(R.id.down_order_layout)
	private LinearLayout downLayout;
	@ViewInject(R.id.down_detail_bz)
	private EditText goodsDesc;
	@ViewInject(R.id.goods_detail_pc)
	private EditText goodsPc;
	@ViewInject(R.id.goods_detail_num)
	private EditText goodsNum;
	@ViewInject(R.id.scrollview)
	private LazyScrollView lazyScrollView;
	/**
	 * Sent as the pageSize query parameter for both the first page and later pages.
	 */
	private String pageSize = "10";
	/**
	 * Starts at 0 and grows only after a successful, non-empty comment page.
	 */
	private int nowPage;
	/**
	 * Set only from the first comment page; if that page is empty it stays 0, so the onBottom
	 * check never loads more.
	 */
	private long totalPage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.goods_detail);
		// Must follow setContentView so the @ViewInject fields find their views and the @OnClick
		// methods are bound; before this the view fields are null.
		ViewUtils.inject(GoodDetailActivity.this);
		Intent intent = getIntent();
		this.goodsId = intent.getStringExtra("goodsId");
		String type = intent.getStringExtra("type");
		this.orderType = intent.getStringExtra("orderType");
		this.orderDate = intent.getStringExtra("orderDate");
		// Comparing on the literal means a missing "type" extra (null) hides the order panel.
		if("down".equals(type)){
			downLayout.setVisibility(View.VISIBLE);
		}else{
			downLayout.setVisibility(View.GONE);
		}
		// Both loaders send their requests without waiting for each other, each with its own
		// progress dialog.
		initActivity();
		initComments();
		lazyScrollView.getView();
		lazyScrollView.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			@Override
			public void onTop() {
				System.out.println("------滚动到最上方------top");
			}
			@Override
			public void onScroll() {
				System.out.println("------没有到最下方，也不是最上方-----mid");
			}
			@Override
			public void onBottom() {
				System.out.println("------滚动到最下方-----bom");
				// Example: with totalPage 3, after the first page nowPage is 1 and page 2 is
				// requested; once nowPage reaches 3 no further request is made.
				if(nowPage < totalPage){
					loadNextPage();
				}
			}
		});
	}
	/**
	 * 初始化数据
	 */
	public void initActivity() {
		final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(GoodDetailActivity.this);
		bUtils = new BitmapUtils(GoodDetailActivity.this);
		String url = getString(R.string.webserviceUrl)+"/webservice/rest/getGoodsInfoDetailService/findGoodsInfoDetail.json";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("goodsId", goodsId);
		HttpUtils http = new HttpUtils();
		// xUtils reuses cached GET responses for 10000 ms, so repeating the same request inside
		// that window may not reach the server.
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.GET, url,params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				// Renames every occurrence of the text "zdyGoodsInfoType" to "object" so the
				// payload maps onto the ResponseModel field returned by getObject.
				String regular = result.replace("zdyGoodsInfoType", "object");
				ResponseModel<ZdyGoodsInfo> model = JSONUtils.fromJson(regular,new TypeToken<ResponseModel<ZdyGoodsInfo>>(){});  
				String code = model.getCode();
				String message = model.getMessage();
				LogUtils.i("code:"+code);
				LogUtils.i("message:"+message);
				// Code "0" is the success case; any other code shows a fixed failure toast rather
				// than the server message.
				if("0".equals(code)){
					ZdyGoodsInfo goodsInfo = new ZdyGoodsInfo();
					goodsInfo = model.getObject();
					goodsName.setText(goodsInfo.getGoodsName());
					goodsPrice.setText(goodsInfo.getJiaGe());
					if("0".equals(goodsInfo.getJiaGe())){
						noPrice.setVisibility(View.VISIBLE);
						hasPrice.setVisibility(View.GONE);
					}
					goodsUnit.setText(goodsInfo.getGoodsUnit());
					goodsSn.setText(goodsInfo.getGoodsSn());
					goodsSpec.setText(goodsInfo.getGoodsSpec());
					goodsAddr.setText(goodsInfo.getGoodsOrigin());
					goodsIntroduct.setText(goodsInfo.getGoodsDesc());
					goodsDetailUnit.setText(goodsInfo.getGoodsUnit());
					// The image URL is the imageUrl string resource followed by the product's
					// mobile image path.
					bUtils.display(detailImage, getString(R.string.imageUrl)+goodsInfo.getImgMobile());
					mProgressDialog.dismiss();
				}else{
					mProgressDialog.dismiss();
					Toast.makeText(GoodDetailActivity.this, "详情查询失败！！！", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mProgressDialog.dismiss();
				Toast.makeText(GoodDetailActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 跳转到预加下订单界面
	 * @param v
	 */
	@OnClick(R.id.down_detail_cancel)
	public void conOrder(View v){
		addOrder();
	}
	
	public void initComments() {
		final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(this);
		// Stops a touch outside the dialog from dismissing it while the request is pending.
		mProgressDialog.setCanceledOnTouchOutside(false);
		bUtils = new BitmapUtils(GoodDetailActivity.this);
		String url = getString(R.string.webserviceUrl)+"/webservice/rest/getGoodsCommentsService/findGoodsComments.json";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("goodsId", goodsId);
		// The first request always asks for page "1"; later pages are numbered by loadNextPage.
		params.addQueryStringParameter("page", "1");
		params.addQueryStringParameter("pageSize", pageSize);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.GET, url,params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mProgressDialog.dismiss();
				Toast.makeText(GoodDetailActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				ResponseModel<GoodsComments> model = JSONUtils.fromJson(result,new TypeToken<ResponseModel<GoodsComments>>(){});  
				String code = model.getCode();
				String message = model.getMessage();
				LogUtils.i("code:"+code);
				LogUtils.i("message:"+message);
				if("0".equals(code)){
					List<GoodsComments> list = model.getList();
					// An empty first page sets no adapter and leaves totalPage at 0, so the list
					// stays empty and paging never starts.
					if(list.size()>0){
						totalPage=model.getTotalPage();
						// The adapter becomes the single holder of loaded comments; loadNextPage
						// casts getAdapter back to this type, so it relies on this line having
						// run.
						GoodsCommentListAdapter listAdapter = new GoodsCommentListAdapter(list, getLayoutInflater(),bUtils);
						listView.setAdapter(listAdapter);
						// nowPage counts pages already shown; after the first page it is 1, and
						// the next request in loadNextPage sends page=nowPage+1.
						nowPage+=1;
					}
					mProgressDialog.dismiss();
				}else{
					mProgressDialog.dismiss();
					// Unlike the detail request, a non-zero code here shows the server's own
					// message.
					Toast.makeText(GoodDetailActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Called only from onBottom, which needs totalPage greater than 0, so the adapter from
	 * initComments is already set.
	 */
	public void loadNextPage() {
		final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		bUtils = new BitmapUtils(GoodDetailActivity.this);
		String url = getString(R.string.webserviceUrl)+"/webservice/rest/getGoodsCommentsService/findGoodsComments.json";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("goodsId", goodsId);
		// The page number sent follows the count of pages loaded so far; for example after one
		// successful load nowPage is 1 and "page=2" is requested.
		params.addQueryStringParameter("page", (nowPage+1)+"");
		params.addQueryStringParameter("pageSize", pageSize);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.GET, url,params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mProgressDialog.dismiss();
				Toast.makeText(GoodDetailActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				ResponseModel<GoodsComments> model = JSONUtils.fromJson(result,new TypeToken<ResponseModel<GoodsComments>>(){});  
				String code = model.getCode();
				String message = model.getMessage();
				LogUtils.i("code:"+code);
				LogUtils.i("message:"+message);
				if("0".equals(code)){
					GoodsComments comments = null;
					List<GoodsComments> list = model.getList();
					if(list.size()>0){
						// Items are added one by one and the list is told to redraw once after the
						// loop.
						for (int i = 0; i < list.size(); i++) {
							comments = list.get(i);
							((GoodsCommentListAdapter)listView.getAdapter()).addItem(comments);
						}
						((GoodsCommentListAdapter)listView.getAdapter()).notifyDataSetChanged();
						// An empty page leaves nowPage unchanged, so the next bottom scroll asks
						// for the same page again.
						nowPage+=1;
					}
					mProgressDialog.dismiss();
				}else{
					mProgressDialog.dismiss();
					Toast.makeText(GoodDetailActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * 返回
	 * @param v
	 */
	@OnClick(R.id.goods_detail_return)
	public void returnBack(View v){
		// Closes this screen and returns to the one below it.
		finish();
	}
	
	/**
	 * 加入下订单列表
	 */
	public void addOrder() {
		final ProgressDialog mProgressDialog = ProgressUtil.addOrder(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		Bundle bundle = new Bundle();
		String url = getString(R.string.webserviceUrl)+"/webservice/rest/placeOrderService/trolleyModify.json";
		// entId comes from the "userInfo" preferences and is sent as an empty string when it was
		// never stored.
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		String entId = sp.getString("entId", "");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("entId", entId);
		params.addQueryStringParameter("goodsId", goodsId);
		params.addQueryStringParameter("modifyType", "1");
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.GET,url,params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				try {
					JSONObject jo = new JSONObject(result);
					// getString throws JSONException when a key is missing; that path only
					// dismisses the dialog and shows no toast.
					String code = jo.getString("code");
					LogUtils.i("code:"+code);
					String errorMess = jo.getString("message");
					LogUtils.i("errorMess:"+errorMess);
					if("0".equals(code)){
						AdvanceGoods advGoods = new AdvanceGoods();
						advGoods.setGoodsId(goodsId);
						// The quantity, notes and batch fields are read when the response arrives,
						// not when the button was pressed, and may be empty strings.
						advGoods.setFinalNum(goodsNum.getText().toString().trim());
						advGoods.setFinalDesc(goodsDesc.getText().toString().trim());
						advGoods.setFinalPcNum(goodsPc.getText().toString().trim());
						// advList is a static list shared across screens; each successful tap
						// appends a new entry, even for the same goods id.
						GTSDConstant.advList.add(advGoods);
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// Only these two values go into the intent; the chosen goods reach
						// DownOrderActivity through advList.
						bundle.putString("orderType", orderType);
						bundle.putString("orderDate", orderDate);
						intent.setClass(GoodDetailActivity.this, DownOrderActivity.class);
						intent.putExtras(bundle);  
						startActivity(intent);  
						mProgressDialog.dismiss();
						Toast.makeText(GoodDetailActivity.this, "已添加到订单", Toast.LENGTH_SHORT).show();
					}else{
						mProgressDialog.dismiss();
						Toast.makeText(GoodDetailActivity.this, "添加订单失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					mProgressDialog.dismiss();
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Network or HTTP failure: the dialog closes and no order entry is stored.
				mProgressDialog.dismiss();
				Toast.makeText(GoodDetailActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
}
