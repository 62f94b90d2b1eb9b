/*
 * Hosts five tab pages as embedded activities in a TabHost driven by a LocalActivityManager, with
 * a custom bottom bar of icon and title views. onCreate runs the one-time update check, builds the
 * tabs, selects the tab named by the "tabNum" extra, then starts push binding and asks for push
 * tags when needed. A shared click listener selects a tab, swaps the icons between normal and
 * pressed images and calls initThisContent on the tab's activity. The back key returns to the home
 * tab first and exits only on a second press within two seconds. lam, mHost and tvAlertNums are
 * static, so they point at the most recently created instance.
 */
package com.ralnetor.app.gtsd;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.ralnetor.app.gtsd.activity.constant.GTSDConstant;
import com.ralnetor.app.gtsd.activity.historyorder.HistoryOrderAvtivity;
import com.ralnetor.app.gtsd.activity.home.HomeActivity;
import com.ralnetor.app.gtsd.activity.ordertrend.OrderTrendActivity;
import com.ralnetor.app.gtsd.activity.personal.PersonalActivity;
import com.ralnetor.app.gtsd.activity.products.BrowsingProductsActivity;
import com.ralnetor.app.gtsd.base.OnTabActivityResultListener;
import com.ralnetor.app.gtsd.push.Utils;
import com.ralnetor.app.gtsd.update.UpdateManager;
import com.ralnetor.app.gtsd.utils.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MainActivity extends Activity  {
	/**
	 * Created in onCreate, so it is null before the first MainActivity is created; gives static
	 * access to the tab page currently shown.
	 */
	public static LocalActivityManager lam;
	/**
	 * temp and imageView both end up pointing at the icon that currently shows its pressed image,
	 * and index_before holds that tab's position.
	 */
	ImageView temp;
	ImageView imageView;
	@ViewInject(android.R.id.tabhost)
	private static TabHost mHost;
	public static final int MSG_UPDATE_ALERT_NUM = 0;

	/**
	 * One badge view per tab, filled by getTabItemView; an entry stays null if the tab layout has
	 * no tv_icon_num view.
	 */
	public static TextView[] tvAlertNums = new TextView[5];
	
	/**
	 * tabArray, iconArray, iconArrayClick and titleArray are parallel arrays indexed by tab
	 * position; setupTabView loops over tabArray.length and indexes the others, so all four must
	 * have the same length.
	 */
	private Class<?>[] tabArray = {
			HomeActivity.class, 
			BrowsingProductsActivity.class,
			HistoryOrderAvtivity.class,
			OrderTrendActivity.class, 
			PersonalActivity.class
		};
	
	private int[] iconArray = {
			R.drawable.home_main_footer_ent_1, R.drawable.home_main_footer_ent_2, 
			R.drawable.home_main_footer_ent_3,R.drawable.home_main_footer_ent_4, 
			R.drawable.home_main_footer_12,
			};
	
	private int[] iconArrayClick = {
		R.drawable.home_main_footer_ent_1_1, R.drawable.home_main_footer_ent_2_1, 
		R.drawable.home_main_footer_ent_3_1,R.drawable.home_main_footer_ent_4_1, 
		R.drawable.home_main_footer_12_1,
	};
	
	private String[] titleArray = {"首页","产品浏览","历史订单","订单走势","我的中心"};
	int index_before;
	public View.OnClickListener ls = new View.OnClickListener() {
				
		@Override
		public void onClick(View v) {
			// The tag is the tab position stored by getTabItemView.
			int index = (Integer)v.getTag();
			mHost.setCurrentTab(index);
			
			// Puts the previously pressed icon back to its normal image; on the first tap temp is
			// null, so nothing is reset.
			if(temp == imageView && temp != null){
				temp.setImageResource(iconArray[index_before]);
			}
			imageView = (ImageView)v.findViewById(R.id.iv_icon);
			imageView.setImageResource(iconArrayClick[index]);
			index_before = index;
			temp = imageView;
			// The cast requires every tab page class to extend BaseTabFragmentActivity; any other
			// class throws ClassCastException here.
			BaseTabFragmentActivity m = (BaseTabFragmentActivity) lam.getCurrentActivity();
			m.initThisContent();
		}
	};

	/**
	 * Back presses closer together than waitTime (ms) exit; touchTime starts at 0, so the first
	 * press only shows the toast.
	 */
	long waitTime = 2000;
	long touchTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The static flag limits the update check to once per process, even when MainActivity is
		// created again.
		if(GTSDConstant.ischeckupdate){
			GTSDConstant.ischeckupdate = false;
			new UpdateManager(this, getString(R.string.checkVersionUrl));
		}
		
		// requestFeature must run before any content is set, so it comes before super.onCreate and
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// true puts the manager in single-activity mode; dispatchCreate passes any saved state on
		// to the embedded activities.
		lam = new LocalActivityManager(this, true);
		lam.dispatchCreate(savedInstanceState);
		
		LogUtils.customTagPrefix = "gtsd_user";
		// Injection fills mHost from the layout's android.R.id.tabhost, so it has to run before
		// setupTabView uses mHost.
		ViewUtils.inject(this);
		LogUtils.d("============initData over");
		//初始化
		setupTabView();
		LogUtils.d("============setupTabView over");
		Intent intent = getIntent();
		String tabNum = intent.getStringExtra("tabNum");
		LogUtils.d("============tabNum = "+tabNum);
		// The extra is parsed as an int: "2" opens the third tab; a non-numeric value throws
		// NumberFormatException.
		if(tabNum!=null && !"".equals(tabNum)){
			mHost.setCurrentTab(Integer.valueOf(tabNum));
		}
		
		LogUtils.d("============onCreate over");
		GTSDConstant.isExit=false;
		
		//-----推送	
		// 以apikey的方式登录，apikey存放于manifest文件中
		if (!Utils.hasBind(this)) {
			initWithApiKey();
		}
		//查询绑定的tags
		SharedPreferences sTagsInfo = getSharedPreferences(
				"tagsInfo", Context.MODE_PRIVATE);
		// Tags are requested when none are cached or the cached value differs from the saved
		// userId, e.g. cached "u1" with userId "u2".
		String aTags = sTagsInfo.getString("tags", "");
		if(StringUtil.isEmpty(aTags)){
			PushManager.listTags(MainActivity.this);
		}else{
			SharedPreferences userInfo = getSharedPreferences(
					"userInfo", Context.MODE_PRIVATE);
			String userId = userInfo.getString("userId", "");
			if(!aTags.equals(userId)){
				PushManager.listTags(MainActivity.this);
			}
		}
		//-----
	}
	
	@Override
	protected void onResume() {
		// Forwarding the lifecycle keeps the embedded tab activities resumed and paused together
		// with the host.
		lam.dispatchResume();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// isFinishing tells the manager whether the embedded activities should be finished along
		// with the host.
		lam.dispatchPause(isFinishing());
		super.onPause();
	}

	//设置底部导航栏
	private void setupTabView() {
		// Passing lam is required because each tab's content is an Intent run as an embedded
		// activity.
		mHost.setup(lam);
		mHost.getTabWidget().setDividerDrawable(null);
		final int count = tabArray.length;
		for (int i = 0; i < count; i++) {
			 TabHost.TabSpec tabSpec = mHost.newTabSpec(titleArray[i]).setIndicator(getTabItemView(i));
			 mHost.addTab(tabSpec.setContent(new Intent(this, tabArray[i])));
			 // Replaces the widget's own click handling with ls, which selects the tab itself and
			 // then swaps the icons.
			 mHost.getTabWidget().getChildAt(i).setOnClickListener(ls);
		}
	}

	//设置底部导航栏的UI
	private View getTabItemView(int index) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_bottom_nav, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
		imageView.setImageResource(iconArray[index]);
		TextView textView = (TextView) view.findViewById(R.id.tv_icon);
		textView.setText(titleArray[index]);
		
		 // The badge view is kept by position so other code can reach it through the static array.
		 tvAlertNums[index] = (TextView) view.findViewById(R.id.tv_icon_num);
		if(tvAlertNums[index]!=null){
			tvAlertNums[index].setTextColor(getResources().getColor(R.color.text_color));
		}
		
		// ls reads this tag back to learn which tab was tapped.
		view.setTag(index);
		return view;
	}

	
	/**
     *  将结果转发给当前标签页的Activity
     * */
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent args){
		// Only tab pages that implement OnTabActivityResultListener are handed the result; others
		// do not see it.
		Activity subAct = lam.getCurrentActivity();
		LogUtils.i("获取当前活动的Activity实例:"+subAct);
		if (subAct instanceof OnTabActivityResultListener) {
			OnTabActivityResultListener lis = (OnTabActivityResultListener) subAct;
			lis.onTabActivityResult(requestCode, resultCode, args);
		}
		super.onActivityResult(requestCode, resultCode, args);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		LogUtils.i("=======touchTime========"+touchTime);
	        if (event.getAction() == KeyEvent.ACTION_DOWN) {
	            switch (event.getKeyCode()) {
	            case KeyEvent.KEYCODE_BACK:
	            	// From any tab other than home, back acts as a tap on tab 0 and consumes the
	            	// key.
	            	String activityName = lam.getCurrentActivity().getClass().getSimpleName();
	            	LogUtils.i("activityName:"+activityName);
	            	if(!activityName.equals("HomeActivity")){
	            		ls.onClick(mHost.getTabWidget().getChildAt(0));
	            		return true;
	            	}
	            	long currentTime = System.currentTimeMillis();
	        		LogUtils.i("=======currentTime========"+currentTime);
	        		// Example: a first press at 10000 ms shows the toast; a press at 11500 (1500 <
	        		// 2000) exits; a press at 12500 instead shows the toast again and resets
	        		// touchTime.
	        		if ((currentTime - touchTime) >= waitTime) {
	                    // 让Toast的显示时间和等待时间相同
	                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
	                    touchTime = currentTime;
	                } else {
	                	GTSDConstant.isExit=true;
	                	finish();
	                }
	                return true;
	             }
	         }
	     // Key-up events and all other keys go to the default handling.
	     return super.dispatchKeyEvent(event);   
	  }

	//调用PushManager.startWork后，sdk将对push服务端发起绑定请求，异步绑定。
      private void initWithApiKey() {
      // 0 selects api-key login; the key comes from the manifest meta-data "api_key", and binding
      // completes asynchronously.
      PushManager.startWork(getApplicationContext(),
    		  0, // 以apikey方式登录
      Utils.getMetaValue(MainActivity.this, "api_key"));
      }
  
}
