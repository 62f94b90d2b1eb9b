/*
 * Shows the personal tab: it hides the notice row for the manager, group and supplier user types
 * and opens the notice or change-password screens on click. Logging out clears the "userInfo" and
 * "tagsInfo" preferences, stops push work when a binding exists and returns to the login screen.
 */
package com.ralnetor.app.gtsd.activity.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.android.pushservice.PushManager;
import com.ralnetor.app.gtsd.BaseTabFragmentActivity;
import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.activity.constant.GTSDConstant;
import com.ralnetor.app.gtsd.activity.login.LoginActivity;
import com.ralnetor.app.gtsd.activity.mynotice.MyNoticeActivity;
import com.ralnetor.app.gtsd.push.Utils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PersonalActivity extends BaseTabFragmentActivity {

	@ViewInject(R.id.person_notice)
	private RelativeLayout relativeLayout;

	@Override
	protected void onBeforeOnCreate() {
		setLayoutResourceID(R.layout.personal_main);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAfterOnCreate() {
		// Also run by initThisContent; the saved userType defaults to an empty string, so an
		// unknown or missing type leaves the notice row visible.
		SharedPreferences sp = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		String string = sp.getString("userType", "");
		if (string.equals(GTSDConstant.manager)) {
			relativeLayout.setVisibility(View.GONE);
		} else if (string.equals(GTSDConstant.group)) {
			relativeLayout.setVisibility(View.GONE);
		} else if (string.equals(GTSDConstant.supplier)) {
			relativeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void initThisContent() {
		onAfterOnCreate();
	}

	/**
	 * 跳转到我的消息界面
	 * 
	 * @param v
	 */
	@OnClick(R.id.person_notice)
	public void personNotice(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MyNoticeActivity.class);
		startActivity(intent);

	}

	/**
	 * 跳转到我的修改密码界面
	 * 
	 * @param v
	 */
	@OnClick(R.id.person_change)
	public void changePassword(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), ChangePasswordActivity.class);
		startActivity(intent);

	}

	/**
	 * 退出
	 * 
	 * @param v
	 */
	@OnClick(R.id.person_exit)
	public void exit(View v) {
		// 清空已保存的用户登录信息
		SharedPreferences sp = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
        // Tag data lives in a separate "tagsInfo" file, so it has to be cleared on its own besides
        // "userInfo".
        SharedPreferences tagssp = getSharedPreferences("tagsInfo",MODE_PRIVATE);
		SharedPreferences.Editor editors = tagssp.edit();
		editors.clear();
		editors.commit();
		// 解除百度推送消息
		if (Utils.hasBind(PersonalActivity.this)) {
			PushManager.listTags(PersonalActivity.this);
			PushManager.stopWork(PersonalActivity.this);
		}
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), LoginActivity.class);
		startActivity(intent);
		// Finishing this tab means the back key after logout does not return to the personal
		// screen.
		finish();

	}
}
