/*
 * Hosts the distributor's bottom tab bar, where a TabHost backed by a LocalActivityManager embeds
 * MyMerchantActivity, MerchantOrderActivity and PersonalActivity as child activities. onCreate
 * runs an update check once per process, guarded by GTSDConstant.ischeckupdate. It then builds the
 * tabs and opens the tab named by the tabNum extra if there is one. After that it starts push
 * registration and lists the push tags again when the stored tag is empty or differs from the
 * saved userId. Lifecycle calls and activity results are forwarded to the current child. A tab
 * click swaps the icon highlight and asks the current child to reload its content. On the first
 * tab, Back must be pressed twice within two seconds to finish; on any other tab it jumps to the
 * first tab.
 */
package com.ralnetor.app.gtsd.activity.distributor;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.ralnetor.app.gtsd.BaseTabFragmentActivity;
import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.constant.GTSDConstant;
import com.ralnetor.app.gtsd.activity.personal.PersonalActivity;
import com.ralnetor.app.gtsd.base.OnTabActivityResultListener;
import com.ralnetor.app.gtsd.push.Utils;
import com.ralnetor.app.gtsd.update.UpdateManager;
import com.ralnetor.app.gtsd.utils.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DistributorMainActivity extends Activity {

	/**
	 * Index of the last clicked tab and its highlighted icon view, which the click listener uses
	 * to put the previous tab's normal icon back.
	 */
	int index_before;
	ImageView temp;
	ImageView imageView;
	/**
	 * Public and static, so other classes can reach it; each onCreate replaces it with a new
	 * manager.
	 */
	public static LocalActivityManager lam;

	public static final int MSG_UPDATE_ALERT_NUM = 0;
	/**
	 * Alert-count badge views, one per tab, filled by getTabItemView; the size of 3 matches the
	 * three entries in tabArray.
	 */
	public static TextView[] tvAlertNums = new TextView[3];

	/**
	 * Filled by ViewUtils.inject in onCreate, so it is null before that call and setupTabView must
	 * run after it.
	 */
	@ViewInject(android.R.id.tabhost)
	private static TabHost mHost;
	/**
	 * tabArray, iconArray, iconArrayClick and titleArray are parallel arrays indexed by tab
	 * position, so they must keep the same length and order.
	 */
	@SuppressWarnings("rawtypes")
	private Class[] tabArray = new Class[] { MyMerchantActivity.class,
			MerchantOrderActivity.class, PersonalActivity.class };
	private int[] iconArray = new int[] {
			R.drawable.home_main_footer_ent_1,
			R.drawable.home_main_footer_6,
			R.drawable.home_main_footer_7 };
	private int[] iconArrayClick = new int[] {
			R.drawable.home_main_footer_ent_1_1,
			R.drawable.home_main_footer_6_1,
			R.drawable.home_main_footer_7_1 };
	private String[] titleArray = new String[] { "我的商户", "商户订单", "退出" };

	public View.OnClickListener ls = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The index comes from the tag that getTabItemView sets on each indicator view.
			int index = (Integer) v.getTag();

			mHost.setCurrentTab(index);
			// After every earlier click temp and imageView are the same view, so this puts the
			// previous tab's normal icon back; on the first click both are null and nothing is
			// restored.
			if (temp == imageView) {
				if (temp != null) {
					temp.setImageResource(iconArray[index_before]);
				}
			}

			imageView = (ImageView) v.findViewById(R.id.iv_icon);

			imageView.setImageResource(iconArrayClick[index]);

			index_before = index;
			temp = imageView;

			// 点击 tab 时刷新当前页面内容
			BaseTabFragmentActivity m = (BaseTabFragmentActivity) lam
					.getCurrentActivity();
			// Runs after setCurrentTab, so the reload reaches the newly selected child; this needs
			// that child to be a BaseTabFragmentActivity.
			m.initThisContent();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        
		// 检查版本
		if (GTSDConstant.ischeckupdate) {
			// The flag is cleared first, so if this activity is created again in the same process
			// it does not check again.
			GTSDConstant.ischeckupdate = false;
			new UpdateManager(this, getString(R.string.checkVersionUrl));
		}
		
		// requestFeature must come before any content is set, which is why it precedes
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// In single mode the manager keeps only one embedded activity running at a time;
		// dispatchCreate passes the saved state on to the children.
		lam = new LocalActivityManager(this, true);
		lam.dispatchCreate(savedInstanceState);

		LogUtils.customTagPrefix = "gtsd_group";

		ViewUtils.inject(this);
		LogUtils.d("============initData over");
		setupTabView();
		LogUtils.d("============setupTabView over");

		String tabNum = getIntent().getStringExtra("tabNum");
		LogUtils.d("============tabNum = " + tabNum);
		// tabNum is a decimal tab index, so "1" opens the order tab; a non-numeric value makes
		// Integer.valueOf throw NumberFormatException.
		if (tabNum != null && !"".equals(tabNum)) {
			mHost.setCurrentTab(Integer.valueOf(tabNum));
		}
		LogUtils.d("============onCreate over");
      
		/*
		 * 注册百度推送到服务器。这里是为了应对百度推送到服务器时失败，然后本地标签未注册不能推送的问题
		 */
		
		GTSDConstant.isExit = false;
		// 1，未绑定时启动百度推送
		if (!Utils.hasBind(getApplicationContext())) {
			// Registration uses the api_key meta-data value and runs only while the app is not
			// already bound.
			PushManager.startWork(getApplicationContext(),
					0, Utils.getMetaValue(this,
							"api_key"));
		}
        
		// 2,解决保存到本地的标签（用户登录信息）和服务器不匹配的问题
		SharedPreferences settings = getSharedPreferences("tagsInfo", MODE_PRIVATE);
		String tag = settings.getString("tags", "");
		// 如果不存在这样的文件，则重新查询服务器，如果存在，并且，里面保存的不正确，一样重新查询服务器
		if (StringUtil.isEmpty(tag)) {
			PushManager.listTags(this);
		} else {
			settings = getSharedPreferences("userInfo", MODE_PRIVATE);
			String userId = settings.getString("userId", "");
			// A stored tag of "u1" with a userId of "u2" triggers a new tag listing; equal values
			// skip it.
			if (!tag.equals(userId)) {
				//标签不是用户信息，重新设置标签
				PushManager.listTags(this);
			}
		}
	}

	@Override
	protected void onResume() {
		// The embedded child is resumed before the host's own resume.
		lam.dispatchResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// isFinishing tells the manager whether the children should finish along with the host.
		lam.dispatchPause(isFinishing());
		super.onPause();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void setupTabView() {
		// Setting up with the manager is required because each tab's content is an activity
		// Intent.
		mHost.setup(lam);
		mHost.getTabWidget().setDividerDrawable(null);// 设置其分隔线为null
		final int count = tabArray.length;
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mHost
					.newTabSpec(titleArray[i])
					.setIndicator(getTabItemView(i));
			mHost.addTab(tabSpec.setContent(new Intent(this, tabArray[i])));
			// Replaces the tab widget's default click handling, so every tap goes through ls.
			mHost.getTabWidget().getChildAt(i).setOnClickListener(ls);
		}
	}

	private View getTabItemView(int i) {

		View view = LayoutInflater.from(this).inflate(
				R.layout.tab_bottom_nav, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
		imageView.setImageResource(iconArray[i]);

		TextView textView = (TextView) view.findViewById(R.id.tv_icon);
		textView.setText(titleArray[i]);

		// The badge view may be absent from the layout, hence the null check.
		tvAlertNums[i] = (TextView) view.findViewById(R.id.tv_icon_num);
		if (tvAlertNums[i] != null)
			tvAlertNums[i].setTextColor(Color.WHITE);

		// Read back by ls to know which tab was tapped.
		view.setTag(i);
		return view;
	}

	/**
	 * 将结果转交给当前的子 Activity
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are passed to the current child only when it implements
		// OnTabActivityResultListener; the host still receives them either way.
		Activity currentActivity = lam.getCurrentActivity();
		LogUtils.i("获取当前活动的Activity实例:" + currentActivity);
		if (currentActivity instanceof OnTabActivityResultListener) {
			OnTabActivityResultListener mOnTabActivityResultListener = (OnTabActivityResultListener) currentActivity;
			mOnTabActivityResultListener.onTabActivityResult(requestCode,
					resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	
	/**
	 * Two-second window for the second Back press, in milliseconds; touchTime starts at 0, so the
	 * first press always shows the hint.
	 */
	long waitTime = 2000;
	long touchTime = 0;
	/*
	 * 进行按键处理
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean tState = true;
		//二次点击方式 
        LogUtils.i("=======touchTime========"+touchTime);
		// Only key-down events are handled here, and all others go to the default dispatch; Back
		// is consumed because tState stays true.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case android.view.KeyEvent.KEYCODE_BACK:
				String activityName = lam.getCurrentActivity().getClass()
						.getSimpleName();
				LogUtils.i("activityName:" + activityName);

				// The current child is matched by its simple class name, so renaming
				// MyMerchantActivity changes how Back behaves.
				if (activityName.equals("MyMerchantActivity")) {
					// 当前在First Activity页面

					long currentTime = System.currentTimeMillis();
					LogUtils.i("=======currentTime========"+currentTime);
					// With touchTime at 10000, a press at 11500 (a 1500 ms gap) sets isExit and
					// finishes, while a press at 12500 shows the hint again and resets touchTime.
					if((currentTime-touchTime)>=waitTime)  
			        {  
			            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();  
			            touchTime = currentTime;  
			        }  
			        else  
			        {  
			            GTSDConstant.isExit = true;  
			            finish();  
			        }  
				
				} else {
					
					// Acts as a tap on the first tab, so it switches tabs, swaps the icons and
					// reloads that tab.
					ls.onClick(mHost.getTabWidget().getChildAt(0));
					
				}
				break;
			default:
				// Keys other than Back go to the default dispatch.
				tState = super.dispatchKeyEvent(event);
			}
		} else{
			tState = super.dispatchKeyEvent(event);
		}
		return tState;
	}

}
