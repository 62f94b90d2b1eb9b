/*
 * Home screen that routes the user to bills, contacts, promotional goods and a dial-out, and
 * decides whether placing an order is allowed. Unless started with CLEAR_TOP, it sends two GET
 * requests keyed by the stored entId: one may reveal an animated icon, and one checks the billing
 * period. getBillTime's reply code, together with the xdDj field, picks one of three outcomes: no
 * dialog, a notice dialog (noDown) showing the text left in cont, or the order dialog (down). The
 * order dialog lets the user choose today, tomorrow or a picked date, then starts
 * DownOrderActivity with orderType and orderDate.
 */
package com.ralnetor.app.gtsd.activity.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.ralnetor.app.gtsd.BaseTabFragmentActivity;
import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.constant.GTSDConstant;
import com.ralnetor.app.gtsd.activity.good.GoodActivity;
import com.ralnetor.app.gtsd.activity.home.bill.BillActivity;
import com.ralnetor.app.gtsd.activity.home.downorder.DownOrderActivity;
import com.ralnetor.app.gtsd.activity.home.entcon.EntConActivity;
import com.ralnetor.app.gtsd.activity.mynotice.MyNoticeActivity;
import com.ralnetor.app.gtsd.entity.AdvanceGoods;
import com.ralnetor.app.gtsd.entity.ResponseModel;
import com.ralnetor.app.gtsd.utils.BCConvert;
import com.ralnetor.app.gtsd.utils.DateUtil;
import com.ralnetor.app.gtsd.utils.JSONUtils;
import com.ralnetor.app.gtsd.utils.ProgressUtil;
import com.ralnetor.app.gtsd.utils.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONObject;

public class HomeActivity extends BaseTabFragmentActivity {
	
	@ViewInject(R.id.home_main_4)
	private ImageView home4;
	
	/**
	 * Made visible by getNew only when the showNewIcon request returns code "0"; a tap on it opens
	 * the same promotional goods list as home4.
	 */
	@ViewInject(R.id.home_main_4_new)
	private GifView myGifView;
	
	/**
	 * Views of the order dialog; down looks them up again and rebinds them each time it runs.
	 */
	private TextView order_j ;
	private LinearLayout order_m;
	private LinearLayout order_h;
	/**
	 * Written only by the date picker's confirm button, with month and day unpadded, so it differs
	 * from the yyyy-MM-dd strings of the other two choices.
	 */
	private String orderDate;
	/**
	 * Message text built by getBillTime's response handler and read later by noDown, so it must be
	 * set before noDown runs.
	 */
	String cont;
	String isXd;
	/**
	 * Null until the order button sets it to "dj", and it stays set for the rest of this
	 * activity's life. While null, a bill check came from startup, so codes "1" and "4" never open
	 * the order dialog.
	 */
	String xdDj;
	/**
	 * Filled only by a code "1" reply; the two dates are reformatted for display before they go
	 * into cont.
	 */
	String realTotalCost;
	String billlimitDate;
	String payLimitDate;
	
	@Override
	protected void onBeforeOnCreate() {
		setLayoutResourceID(R.layout.home_main_new);
		
		// When the activity is started with CLEAR_TOP it finishes at once, without the queries
		// below, whose callbacks would show dialogs on a finishing activity.
		if ((Intent.FLAG_ACTIVITY_CLEAR_TOP & getIntent().getFlags()) != 0) {
			finish();
			return;
		}
		
		// The two requests run at the same time, and their callbacks may arrive in either order;
		// they touch separate fields and views.
		getBillTime();  //接入账期
		getNew();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initThisContent() {
		
		onAfterOnCreate();

	}
	
	@Override
	public void onAfterOnCreate() {
		//取常量
		GTSDConstant.init();
		
		//通知公告
		SharedPreferences mynoticeName =  getSharedPreferences("mynotice", MODE_PRIVATE);
		// The empty default means no notice; any stored value opens MyNoticeActivity on top of the
		// home screen each time this runs.
		String mynoticeValue = mynoticeName.getString("mynotice", "");
		if(!StringUtil.isEmpty(mynoticeValue)){
			Intent intent = new Intent();
			intent.setClass(this, MyNoticeActivity.class);
			startActivity(intent);
		}
		
	}
	
    /**
     * 立即下单
     * @param view
     * @throws NoSuchFieldException 
     * @throws IllegalAccessException 
     * @throws IllegalArgumentException 
     */
    @OnClick(R.id.home_main_1)
    public void home_main_1(View view) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException {
		// Marks the bill check as a user order request, so replies "1" and "4" and a parse failure
		// open the order dialog instead of just a notice.
		xdDj = "dj";
		getBillTime();
    }
    
    /**
     * 商品账单
     */
    @OnClick(R.id.home_main_2)
    public void home_main_2(View view) {
    	Intent intent = new Intent();
		intent.setClass(this, BillActivity.class);
		startActivity(intent);
    }
    
    
    /** 
     * 企业联系人
     */
    @OnClick(R.id.home_main_3)
    public void home_main_3(View view) {
		Intent intent = new Intent();
		intent.setClass(this, EntConActivity.class);
		startActivity(intent);
    }
    
    /** 
     * 进入促销商品选择菜单
     */
    @OnClick(R.id.home_main_4)
    public void home_main_4(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Passes the same type and display name as home_main_4_new, so both the static image and
		// the animated icon open an identical goods list.
		bundle.putString("type", "C");
		bundle.putString("typeName", "促销商品");
   	    intent.setClass(this, GoodActivity.class);
   	    intent.putExtras(bundle);
		startActivity(intent);
    }
	    
    /** 
     * 进入营销商品选择菜单（gif）
     */
    @OnClick(R.id.home_main_4_new)
    public void home_main_4_new(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("type", "C");
		bundle.putString("typeName", "促销商品");
   	    intent.setClass(this, GoodActivity.class);
   	    intent.putExtras(bundle);
		startActivity(intent);
    }
    
    @OnClick(R.id.home_call_phone)
    public void callPhone(View view) {
    	
    	String phone = getResources().getString(R.string.title_zhuce_mobile);
    	 
    	// ACTION_CALL dials at once without a confirmation screen; on Android this needs the
    	// CALL_PHONE permission, or startActivity throws a SecurityException.
    	Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
        
      	startActivity(intent);
    }
    
    public void getNew() {
		String url = new StringBuilder(getString(R.string.webserviceUrl)).append("/webservice/rest/placeOrderService/showNewIcon.json").toString();
		RequestParams params = new RequestParams();
		SharedPreferences entIdName = getSharedPreferences("userInfo",MODE_PRIVATE);
		// A missing entId is sent as an empty string; the server's reply to that decides what
		// happens.
		String entId = entIdName.getString("entId", "");
		params.addQueryStringParameter("entId", entId);
		HttpUtils http = new HttpUtils();
		// The 10 second expiry lets xUtils answer a repeated identical GET from its cache within
		// that window.
		http.configCurrentHttpCacheExpiry(10 * 1000); // 设置缓存过期时间
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							ResponseModel<AdvanceGoods> responsePro = JSONUtils
									.fromJson(
											result.result,
											new TypeToken<ResponseModel<AdvanceGoods>>() {
											});
							String code = responsePro.getCode();
							String message = responsePro.getMessage();
							LogUtils.i("code:" + code);
							LogUtils.i("message:" + message);
							// Any other code leaves the icon as the layout defines it, and a reply
							// that fails to parse is only logged.
							if("0".equals(code)){
								// 设置显示Gif图片类型
								myGifView.setGifImageType(GifView.GifImageType.COVER);
								myGifView.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(HomeActivity.this, "哎呀！！" + "网络太不给力了！！！", Toast.LENGTH_SHORT).show();
					}
				});
	}
    
	/**
	 * 判断是否下单----账期查询
	 */
	public void getBillTime(){
		// Every code branch below, the catch block and onFailure dismiss this dialog before
		// showing anything else.
		final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(this);
		String url = new StringBuilder(getString(R.string.webserviceUrl)).append("/webservice/rest/billPaymentService/queryBillPayment.json").toString();
		RequestParams params = new RequestParams();
		SharedPreferences entIdName = getSharedPreferences("userInfo",MODE_PRIVATE);
		String entId = entIdName.getString("entId", "");
		params.addQueryStringParameter("entId", entId);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10 * 1000); // 设置缓存过期时间
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							JSONObject jo = new JSONObject(result.result);
							// getString throws when a key is missing or the body is not JSON;
							// control then goes to the catch block below.
							String code = jo.getString("code");
							LogUtils.i("code:" + code);
							String message = jo.getString("message");
							LogUtils.i("message:" + message);
							// Codes "3" and "4" carry no message for the user, and code "4" opens
							// the order dialog only for a button press. Code "2" always blocks
							// with the overdue notice. Code "1" builds a bill summary, shown as a
							// notice at startup, while a button press goes straight to the order
							// dialog without showing it.
							if("3".equals(code)){
								mProgressDialog.dismiss();
							}else if("2".equals(code)){
								mProgressDialog.dismiss();
								cont = "您已超过最后付款期未付款,暂时不能下单,请及时与示例商行联系付款.";
								noDown();
							}else if("1".equals(code)){
								realTotalCost = jo.getString("realTotalCost");
								billlimitDate = jo.getString("billlimitDate");
								payLimitDate = jo.getString("payLimitDate");
								billlimitDate = DateUtil.getString(billlimitDate, "yyyy年MM月dd日"); 
								payLimitDate = DateUtil.getString(payLimitDate, "yyyy年MM月dd日"); 
								// For example, a realTotalCost of "120.50" with both dates
								// reformatted gives a sentence naming the bill's creation date, an
								// amount of 120.50 yuan and the payment deadline.
								cont = "您的本帐期账单已于"+billlimitDate+"生成,账单金额为"+realTotalCost+"元,请于" +payLimitDate+"前支付货款";
								if(StringUtil.isEmpty(xdDj)){
									mProgressDialog.dismiss();
									noDown();
								}else{
									mProgressDialog.dismiss();
									down();
								}
							}else if("4".equals(code)){
								mProgressDialog.dismiss();
								if(StringUtil.isEmpty(xdDj)){
									
								}else{
									down();
								}
							}
						} catch (Exception e) {
							mProgressDialog.dismiss();
							if(StringUtil.isEmpty(xdDj)){
								
							}else{
								try {
									down();
								} catch (IllegalArgumentException e1) {
									e1.printStackTrace();
								} catch (IllegalAccessException e1) {
									e1.printStackTrace();
								} catch (NoSuchFieldException e1) {
									e1.printStackTrace();
								}
							}
							
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mProgressDialog.dismiss();
						Toast.makeText(HomeActivity.this, "哎呀！！" + "网络太不给力了！！！", Toast.LENGTH_SHORT).show();
					}
				});
	}

    /**
     * 立即下单
     */
    public void down() throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException {
    	LayoutInflater inflater = LayoutInflater.from(HomeActivity.this);
		View view = inflater.inflate(R.layout.order_dialog, null);
		final Dialog orderDialog = new AlertDialog.Builder(this).create();
		orderDialog.show();
		Window window = orderDialog.getWindow();
        // The layout is set after show(), because AlertDialog installs its own content view when
        // it is first shown and would replace one set earlier.
        window.setContentView(R.layout.order_dialog);
        order_j = (TextView) window.findViewById(R.id.order_j);
        order_j.setOnClickListener(new View.OnClickListener() {        //订单今天收货
			@Override
			public void onClick(View v) {
				orderDialog.dismiss();
				Bundle bundle = new Bundle();
				bundle.putString("orderType", "1");
				// orderType "1" sends today's date, formatted yyyy-MM-dd.
				bundle.putString("orderDate", DateUtil.convertDate2DateString(new Date(), "yyyy-MM-dd"));
				Intent intent = new Intent();
				intent.setClass(HomeActivity.this, DownOrderActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
    order_m = (LinearLayout) window.findViewById(R.id.order_m);
    order_m.setOnClickListener(new View.OnClickListener() {        //订单在明天收货
			@Override
			public void onClick(View v) {
				Date date = new Date();
		        // 获得当前时间
		        Calendar calendar = new GregorianCalendar();
		        calendar.setTime(date);
		        // 把日期往后增加一天,整数  往后推,负数往前移动
	            calendar.add(calendar.DATE,1); 
	            // 这个时间就是日期往后推一天的结果
	            date=calendar.getTime();
		        
				orderDialog.dismiss();
				Bundle bundle = new Bundle();
				bundle.putString("orderType", "2");
				bundle.putString("orderDate", DateUtil.convertDate2DateString(date, "yyyy-MM-dd"));
				Intent intent = new Intent();
				intent.setClass(HomeActivity.this, DownOrderActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
    order_h = (LinearLayout) window.findViewById(R.id.order_h);
    order_h.setOnClickListener(new View.OnClickListener() {        //选择收货日期
			@Override
			public void onClick(View v) {
		        
				orderDialog.dismiss();
				final Dialog dateDialog = new AlertDialog.Builder(HomeActivity.this).create();
				dateDialog.show();
				Window window = dateDialog.getWindow();
		        window.setContentView(R.layout.date_dialog);
		        Calendar calendar = Calendar.getInstance(); 
		        final int years = calendar.get(calendar.YEAR);
			    final int monthOfYears = calendar.get(calendar.MONTH);
			    // The picker opens two days ahead of today. Together with the listener below, that
			    // date is also the earliest one it will keep.
			    final int dayOfMonths = calendar.get(calendar.DATE)+2;
			    
			    final DatePicker datePicker=(DatePicker)window.findViewById(R.id.datePicker_1);
			    datePicker.init(years, monthOfYears, dayOfMonths, new DatePicker.OnDateChangedListener() { 
			           @Override  
			           public void onDateChanged(DatePicker view, int year, int monthOfYear,  
			                   int dayOfMonth) {
			              // Any date on or before the initial date snaps back to it. Passing this
			              // listener back to init keeps it attached after the reset.
			              boolean dates = isDateAfter(view);    //不晚于初始日期时重置为初始日期
			              if (dates) {  
			                	view.init(years, monthOfYears, dayOfMonths, this);  
			            }
			           }
			       private boolean isDateAfter(DatePicker tempView) {     //所选日期不晚于初始日期
			           Calendar mCalendar = Calendar.getInstance();  
		               mCalendar.set(years, monthOfYears, dayOfMonths, 0, 0, 0);  
		               Calendar tempCalendar = Calendar.getInstance();  
		               tempCalendar.set(tempView.getYear(), tempView.getMonth(), tempView  
		                       .getDayOfMonth(), 0, 0, 0);  
		              // Both calendars are set to midnight of their dates, so the comparison is by
		              // calendar day; an equal day counts as "not after" and resets, which leaves
		              // the value unchanged.
		              return !tempCalendar.after(mCalendar);
		            }  
			    });
			    
			    Button conButton = (Button)window.findViewById(R.id.date_con);
				conButton.setOnClickListener(new View.OnClickListener() {     //日期弹出框  确定选择
					@Override
					public void onClick(View v) {
						dateDialog.dismiss();
						// DatePicker months are zero-based, so index 2 becomes 3; a picked March
						// 5th is sent as year-3-5.
						int month = datePicker.getMonth()+1;
						
						orderDate= datePicker.getYear()+"-"+month+"-"+datePicker.getDayOfMonth(); 
						
						Bundle bundle = new Bundle();
						bundle.putString("orderType", "3");
						bundle.putString("orderDate", orderDate);
						Intent intent = new Intent();
						intent.setClass(HomeActivity.this, DownOrderActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				
				Button celButton = (Button)window.findViewById(R.id.date_cel);
				celButton.setOnClickListener(new View.OnClickListener() {     //日期弹出框  取消按钮
					@Override
					public void onClick(View v) {
						// Cancelling only closes the picker; no order activity starts, and the
						// first dialog is already gone.
						dateDialog.dismiss();
					}
				});
		        
			}
		});
    }
    
    /**
     * 暂不能下单
     */
    public void noDown() {
    	// Shows the text left in cont by the latest bill check, after passing it through
    	// BCConvert.bj2qj.
    	final Dialog orderDialog = new AlertDialog.Builder(this).create();
		orderDialog.show();
		Window window = orderDialog.getWindow();
        window.setContentView(R.layout.no_order_dialog);
        TextView bill_cont = (TextView)window.findViewById(R.id.bill_cont);
        bill_cont.setText(BCConvert.bj2qj(cont));
    }
}
