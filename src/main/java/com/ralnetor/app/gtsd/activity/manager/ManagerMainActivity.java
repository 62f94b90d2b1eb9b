/*
 * Hosts five tab activities in a TabHost backed by a static LocalActivityManager, with a custom
 * bottom bar whose icon switches to a highlighted drawable when clicked. onCreate may start a
 * one-time update check, builds the tabs in setupTabView, and selects the starting tab from a
 * "tabNum" extra. The tabs come from the parallel arrays tabArray, iconArray, iconArrayClick and
 * titleArray, which are all indexed by the same i. The listener ls switches the tab, restores the
 * previously highlighted icon, and makes the now-current BaseTabFragmentActivity reload through
 * initThisContent. Lifecycle calls, activity results and the Back key are forwarded to the current
 * embedded activity or handled around it.
 */
package com.ralnetor.app.gtsd.activity.manager;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ManagerMainActivity extends Activity {

	/**
	 * Replaced in every onCreate; onResume, onPause, ls and onActivityResult all read it, so it
	 * must be set before any of them run.
	 */
	public static LocalActivityManager lam;
	/**
	 * Filled by ViewUtils.inject in onCreate, which has to run before setupTabView calls setup on
	 * it.
	 */
	@ViewInject(android.R.id.tabhost)
	private static TabHost mHost;
	/**
	 * 每个Tab对应的Activity
	 */
	private Class<?>[] tabArray = new Class[] { ManagerConActivity.class, StorageConActivity.class,LineActivity.class,PurchaseActivity.class,PersonalActivity.class };
	/**
	 * 未点击之前的按钮图片
	 */
	private int[] iconArray = new int[] {R.drawable.home_main_footer_8,R.drawable.home_main_footer_9,
									     R.drawable.home_main_footer_10,R.drawable.home_main_footer_11,
									     R.drawable.home_main_footer_12
									    };
	/**
	 * 点击之后的按钮图片
	 */
	private int[] iconArrayClick = new int[] {R.drawable.home_main_footer_8_1,R.drawable.home_main_footer_9_1,
											  R.drawable.home_main_footer_10_1,R.drawable.home_main_footer_11_1,
											  R.drawable.home_main_footer_12_1
											 };
	/**
	 * 每个Tab对应的标题
	 */
	private String[] titleArray = new String[] {"现场确认", "入库确认", "线路订单","采购数量", "我的中心"};

	public static final int MSG_UPDATE_ALERT_NUM = 0x00;
	
	/**
	 * Holds one badge view per tab, filled by getTabItemView; an entry stays null if the inflated
	 * item has no tv_icon_num. The size is fixed at 5 to match the five tabs, and a sixth tab
	 * would throw ArrayIndexOutOfBoundsException.
	 */
	public static TextView[] tvAlertNums = new TextView[5];

	/**
	 * index_before and temp remember the last highlighted tab, so ls can put its unclicked icon
	 * back.
	 */
	int index_before;
	ImageView imageView;
	ImageView temp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 只检查一次版本更新
		if (GTSDConstant.ischeckupdate) {
			// The flag is cleared on the first pass, so a recreated activity in the same process
			// does not start another UpdateManager.
			GTSDConstant.ischeckupdate = false;
			new UpdateManager(this, getString(R.string.checkVersionUrl));
		}
		// requestFeature must come before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		// 配置initView
		setContentView(R.layout.activity_main);
		// The true argument puts the manager in single mode, so only one embedded tab activity is
		// active at a time; dispatchCreate passes saved state on to those activities.
		lam = new LocalActivityManager(this, true);
		lam.dispatchCreate(savedInstanceState);
		LogUtils.customTagPrefix = "gtsd_user";
		// Injection runs after setContentView, because the tabhost view must already exist to be
		// found.
		ViewUtils.inject(this);

		LogUtils.d("============initData over");
		setupTabView();

		LogUtils.d("============setupTabView over");

		String tabNum = this.getIntent().getStringExtra("tabNum");
		LogUtils.d("============tabNum = " + tabNum);
		// Integer.valueOf throws on a non-numeric extra; for example "2" selects the third tab,
		// LineActivity.
		if (tabNum != null && !"".equals(tabNum)) {
			mHost.setCurrentTab(Integer.valueOf(tabNum));
		}
		LogUtils.d("============onCreate over");

		// Cleared at start; the double-Back exit below sets it to true again.
		GTSDConstant.isExit = false;
		if(Utils.hasBind(this)) {
			PushManager.stopWork(this);
		}

	}

	@Override
	protected void onResume() {
		// Forwarding resume and pause gives the current tab activity its own lifecycle;
		// isFinishing tells the embedded activities whether they are going away too.
		lam.dispatchResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		lam.dispatchPause(isFinishing());
		super.onPause();
	}

	public View.OnClickListener ls = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the tab index stored by getTabItemView, which is what makes this cast
			// work.
			int index = (Integer) v.getTag();
			mHost.setCurrentTab(index);
			// temp and imageView are always assigned together, so this only tests whether an
			// earlier click happened. Example: tap tab 2, then tab 0, and tab 2 gets iconArray[2]
			// back while tab 0 gets iconArrayClick[0].
			if (temp == imageView && temp != null) {
				temp.setImageResource(iconArray[index_before]);
			}
			imageView = (ImageView) v.findViewById(R.id.iv_icon);
			imageView.setImageResource(iconArrayClick[index]);
			index_before = index;
			temp = imageView;

			// After setCurrentTab this returns the newly selected activity; each class in tabArray
			// must extend BaseTabFragmentActivity, or the cast throws.
			BaseTabFragmentActivity activity = (BaseTabFragmentActivity) lam
					.getCurrentActivity();

			activity.initThisContent();
		}
	};

	private void setupTabView() {
		// setup(lam) must be called before adding tabs whose content is an Intent.
		mHost.setup(lam);
		mHost.getTabWidget().setDividerDrawable(null);

		int count = tabArray.length;
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mHost.newTabSpec(titleArray[i])
					.setIndicator(getTabItemView(i));
			mHost.addTab(tabSpec.setContent(new Intent(this, tabArray[i])));
			// Replacing the widget's own click handler means ls itself must switch tabs, which it
			// does first.
			mHost.getTabWidget().getChildAt(i).setOnClickListener(ls);
		}
	}

	/**
	 * Builds one bottom item with its normal icon, title and white badge text, and tags it with
	 * its index for ls.
	 */
	private View getTabItemView(int index) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_bottom_nav,
				null);

		ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
		imageView.setImageResource(iconArray[index]);

		TextView textView = (TextView) view.findViewById(R.id.tv_icon);
		textView.setText(titleArray[index]);

		tvAlertNums[index] = (TextView) view.findViewById(R.id.tv_icon_num);
		if (tvAlertNums[index] != null) {
			tvAlertNums[index].setTextColor(Color.WHITE);
		}

		view.setTag(index);

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for activities started from inside a tab arrive at this host; only a current tab
		// that implements OnTabActivityResultListener receives them.
		Activity curActivity = lam.getCurrentActivity();

		LogUtils.i("获取当前活动的Activity实例:" + curActivity);

		if (curActivity instanceof OnTabActivityResultListener) {
			OnTabActivityResultListener listener = (OnTabActivityResultListener) curActivity;
			listener.onTabActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	// 两次点击时间间隔
	long waitTime = 2000;

	/**
	 * Starting at 0 makes the first Back on the first tab always show the hint, since currentTime
	 * - 0 is far above 2000.
	 */
	long touchTime = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		LogUtils.i("=======touchTime========" + touchTime);
		// Only ACTION_DOWN is handled; the matching ACTION_UP falls through to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				String activityName = lam.getCurrentActivity().getClass()
						.getSimpleName();

				LogUtils.i("activityName:" + activityName);

				// The check matches by simple class name. On any other tab, Back clicks tab 0
				// through ls, which switches, highlights and reloads the enterprise list instead
				// of leaving.
				if (!activityName.equals("ManagerConActivity")) {
					ls.onClick(mHost.getTabWidget().getChildAt(0));
					return true;
				} else {
					long currentTime = System.currentTimeMillis();

					LogUtils.i("=======currentTime========" + currentTime);

					// Example: a press at 10,000 ms shows the hint and stores 10,000; a press at
					// 11,500 ms gives 1,500 < 2,000 and exits, while one at 12,500 ms would show
					// the hint again.
					if ((currentTime - touchTime) >= waitTime) {
						Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
						touchTime = currentTime;

					} else {
						GTSDConstant.isExit = true;
						finish();
					}
					return true;
				}
			}
		}

		return super.dispatchKeyEvent(event);
	}

}
