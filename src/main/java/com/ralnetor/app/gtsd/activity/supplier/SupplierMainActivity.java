/*
 * Hosts the supplier's four bottom tabs: home, delivery amount, purchase and personal centre, each
 * an embedded activity run by a LocalActivityManager. Tab order is set by index, so tabArray,
 * iconArray, iconArrayClick, titleArray and tvAlertNums must stay aligned. Clicking a tab switches
 * to it, swaps the highlighted icon and calls initThisContent() on the now-current activity.
 * Lifecycle calls and activity results are forwarded to the embedded activities. The back key
 * returns to the home tab, and on the home tab it exits only when pressed twice within waitTime.
 */
package com.ralnetor.app.gtsd.activity.supplier;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.ralnetor.app.gtsd.BaseTabFragmentActivity;
import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.constant.GTSDConstant;
import com.ralnetor.app.gtsd.activity.manager.PurchaseActivity;
import com.ralnetor.app.gtsd.activity.personal.PersonalActivity;
import com.ralnetor.app.gtsd.base.OnTabActivityResultListener;
import com.ralnetor.app.gtsd.push.Utils;
import com.ralnetor.app.gtsd.update.UpdateManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SupplierMainActivity extends Activity {
	/** 更新消息提示数目 */
	public static final int MSG_UPDATE_ALERT_NUM = 0;
	/**
	 * Static so it is shared across instances; it is injected by ViewUtils.inject in onCreate,
	 * which must run before setupTabView uses it.
	 */
	@ViewInject(android.R.id.tabhost)
	@SuppressWarnings("deprecation")
	private static TabHost mHost;
	/**
	 * Public and static; the same manager drives tab content and lifecycle forwarding.
	 */
	public static LocalActivityManager lam;
	@SuppressWarnings("rawtypes")
	private Class[] tabArray = new Class[] { SupplierHomeActivity.class,
			DeliveryAmountActivity.class, PurchaseActivity.class,
			PersonalActivity.class };

	private int[] iconArray = new int[] { R.drawable.home_main_footer_ent_1, R.drawable.home_main_footer_ent_4,
			R.drawable.home_main_footer_11, R.drawable.home_main_footer_12 };
	private int[] iconArrayClick = new int[] { R.drawable.home_main_footer_ent_1_1, R.drawable.home_main_footer_ent_4_1,
			R.drawable.home_main_footer_11_1, R.drawable.home_main_footer_12_1 };
	/**
	 * Filled by getTabItemView with each tab's count label, indexed like the tabs.
	 */
	public static TextView[] tvAlertNums = new TextView[4];
	private String[] titleArray = new String[] {"首页","送货额走势","采购数量","我的中心"};
	ImageView imageView;
	/**
	 * Together with index_before, this tells the next click which icon to reset to its normal
	 * image.
	 */
	ImageView temp;// 始终指向上一次被点击过的图像
	int index_before;
	

	@Override
	protected void onCreate(Bundle arg0) {
		// The flag is cleared first, so the version check runs only once while it stays false.
		if (GTSDConstant.ischeckupdate) {
			GTSDConstant.ischeckupdate = false;
			new UpdateManager(this,
					this.getString(R.string.checkVersionUrl));
		}
		// A window feature must be requested before any content view is set.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(arg0);
		setContentView(R.layout.activity_main);

		lam = new LocalActivityManager(this, true);
		// The manager must receive the saved state and be created before setupTabView gives it to
		// the TabHost.
		lam.dispatchCreate(arg0);

		LogUtils.customTagPrefix = "gtsd_supplier";
		ViewUtils.inject(this);
		LogUtils.d("============initData over");
		setupTabView();
		LogUtils.d("============setupTabView over");
		// 跳转到对应的底部页签
		String tabNum = getIntent().getStringExtra("tabNum");
		LogUtils.d("============tabNum = " + tabNum);
		// The "tabNum" extra must be a numeric tab index from 0 to 3; it sets the opening tab
		// without the icon highlight that a click applies.
		if (tabNum != null && !"".equals(tabNum)) {
			mHost.setCurrentTab(Integer.valueOf(tabNum));
		}
		LogUtils.d("============onCreate over");
		GTSDConstant.isExit = false; // 设置为进入应用
		// 判断是否bind百度云推送，如果绑定则停止百度云推送服务
		if (Utils.hasBind(this)) {
			PushManager.stopWork(this);
		}
	}

	@Override
	protected void onResume() {
		// Forwarding resume and pause keeps the embedded tab activities' lifecycles in step with
		// this one.
		lam.dispatchResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		lam.dispatchPause(isFinishing());
		super.onPause();
	}

	/**
	 * Tab点击事件
	 */
	public OnClickListener ls = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the tab index that getTabItemView stored.
			int index = (Integer) v.getTag();
			mHost.setCurrentTab(index);
			// From the second click onward temp and imageView are the same view, so the previously
			// clicked tab gets its normal icon back before the new one is highlighted.
			if (temp == imageView && temp != null) {
				temp.setImageResource(iconArray[index_before]);
			}
			imageView = (ImageView) v.findViewById(R.id.iv_icon);
			imageView.setImageResource(iconArrayClick[index]);
			index_before = index;
			temp = imageView;
			// The cast requires the current tab activity to extend BaseTabFragmentActivity, and
			// each click reloads that tab's content.
			BaseTabFragmentActivity baseTabFragmentActivity= (BaseTabFragmentActivity) lam.getCurrentActivity();
			baseTabFragmentActivity.initThisContent();

		}
	};
	
	@SuppressWarnings("deprecation")
	private void setupTabView() {
		// setup(lam) is needed so that tabs can take Intents as content.
		mHost.setup(lam);
		mHost.getTabWidget().setDividerDrawable(null);
		final int count = tabArray.length;
		for (int i = 0; i < count; i++) {
			TabSpec tabSpec = mHost.newTabSpec(titleArray[i]).setIndicator(
					getTabItemView(i));

			mHost.addTab(tabSpec.setContent(new Intent(this, tabArray[i])));
			// Replacing each tab view's click listener routes all switching through ls.
			mHost.getTabWidget().getChildAt(i).setOnClickListener(ls);
		}
	}

	private View getTabItemView(int index) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_bottom_nav, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
		imageView.setImageResource(iconArray[index]);
		
		TextView textView = (TextView) view.findViewById(R.id.tv_icon);
		textView.setText(titleArray[index]);

		tvAlertNums[index] = (TextView) view.findViewById(R.id.tv_icon_num);
		if (tvAlertNums[index] != null) {
			tvAlertNums[index].setTextColor(getResources().getColor(R.color.text_color));
		}
		// The index stored here is read back by ls to pick the tab and icons.
		view.setTag(index);
		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity subActivity = lam.getCurrentActivity();
		LogUtils.i("获取当前活动的Activity实例:" + subActivity);
		// Results are passed only to a current tab activity that implements the listener; super
		// still runs either way.
		if (subActivity instanceof OnTabActivityResultListener) {
			OnTabActivityResultListener onTabActivityResultListener = (OnTabActivityResultListener) subActivity;
			onTabActivityResultListener.onTabActivityResult(requestCode,
					resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	long waitTime = 2000;
	long touchTime = 0;

	@Override
	public boolean dispatchKeyEvent(android.view.KeyEvent event) {

		LogUtils.i("=======touchTime========" + touchTime);

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// The choice depends on the class simple name, so renaming SupplierHomeActivity
				// changes this behaviour.
				String activityName = lam.getCurrentActivity().getClass()
						.getSimpleName();
				LogUtils.i("activityName:" + activityName);
				if (!activityName.equals("SupplierHomeActivity")) {
					// Simulates a click on tab 0, which also reloads the home list.
					ls.onClick(mHost.getTabWidget().getChildAt(0));
				} else {
					long currentTime = System.currentTimeMillis();
					LogUtils.i("=======currentTime========" + currentTime);
					// touchTime starts at 0, so the first press always shows the toast. Example: a
					// press at t followed by another at t+1500 gives 1500 < 2000, so the activity
					// finishes.
					if ((currentTime - touchTime) >= waitTime) {
						Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT)
								.show();
						touchTime = currentTime;
					} else {
						GTSDConstant.isExit = true; // 设置为点击返回按钮退出应用
						finish();
					}
				}
				// Back is consumed in both branches, so the default back handling never runs.
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

}
