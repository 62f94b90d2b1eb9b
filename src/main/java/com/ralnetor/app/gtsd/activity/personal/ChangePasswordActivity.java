/*
 * Lets a logged-in user change the password. checkPass validates the three fields on the device
 * and stores their trimmed text in oldPass, newPass and conPass, which changePass then sends as
 * query parameters with the saved login name. On code "0" it opens the welcome screen, finishes
 * and clears every saved "userInfo" entry, so the user has to log in again with the new password.
 */
package com.ralnetor.app.gtsd.activity.personal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.WelcomeActivity;
import com.ralnetor.app.gtsd.utils.ProgressUtil;
import com.ralnetor.app.gtsd.utils.StringUtil;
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

import org.json.JSONObject;

/**
 * 
 * @Description 修改密码
 */
public class ChangePasswordActivity extends Activity {

	@ViewInject(R.id.old_password)
	private TextView oldPassword;

	@ViewInject(R.id.new_password)
	private TextView newPassword;

	@ViewInject(R.id.con_password)
	private TextView conPassword;

	/**
	 * These three hold the trimmed field text; they are only set inside checkPass, so changePass
	 * must call it before sending.
	 */
	private String oldPass;

	private String newPass;

	private String conPass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before ViewUtils.inject, which looks up the @ViewInject ids in
		// it; injecting earlier would leave the TextView fields null.
		setContentView(R.layout.personal_change_password);
		// 注入视图
		ViewUtils.inject(this);
	}

	/**
	 * 修改密码
	 * @param view
	 */
	@OnClick(R.id.change_password)
	public void changePass(View view) {
		// Nothing is sent unless every local check passes; a failed check has already shown its
		// own toast.
		final boolean flag = checkPass();
		if(flag){
			final ProgressDialog mProgressDialog = ProgressUtil.getProgressDialog(this);
			mProgressDialog.setCanceledOnTouchOutside(false);
			String url = getString(R.string.webserviceUrl)+"/webservice/rest/userPasswordUpdateService/updatePassword.json";
			RequestParams params = new RequestParams();
			SharedPreferences sp=getSharedPreferences("userInfo",MODE_PRIVATE);
			String loginName = sp.getString("loginName", "");
			params.addQueryStringParameter("loginName", loginName);
			params.addQueryStringParameter("oldPassword", oldPass);
			params.addQueryStringParameter("password", newPass);
			HttpUtils http = new HttpUtils();
			// Identical GETs within ten seconds may be answered from the xUtils HTTP cache.
			http.configCurrentHttpCacheExpiry(10 * 1000);
			http.send(HttpRequest.HttpMethod.GET, url,
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							mProgressDialog.dismiss();
							// 提示- 网络异常
							Toast.makeText(ChangePasswordActivity.this,
									"哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							// Dismissed before parsing because every outcome below ends the wait.
							mProgressDialog.dismiss();
							try {
								String code, errorMess;
								// getString throws if "code" or "message" is missing, which lands
								// in the catch below and shows the service error toast.
								JSONObject jo = new JSONObject(result.result);
								code = jo.getString("code");
								LogUtils.i("code:" + code);
								errorMess = jo.getString("message");
								LogUtils.i("errorMess:" + errorMess);
								if ("0".equals(code)) {//修改成功
									Intent intent = new Intent();
									intent.setClass(ChangePasswordActivity.this, WelcomeActivity.class);
									startActivity(intent);//跳转至欢迎页
									// finish does not stop this method, so clearing the saved user
									// data and the toast still run afterwards.
									finish();
									SharedPreferences sp=getSharedPreferences("userInfo",MODE_PRIVATE);
									SharedPreferences.Editor editor = sp.edit();
									editor.clear();//清除已保存的用户信息
									editor.commit();
									Toast.makeText(ChangePasswordActivity.this,"修改成功", Toast.LENGTH_SHORT).show();
								} else {
									// 出错提示
									Toast.makeText(ChangePasswordActivity.this,
											errorMess, Toast.LENGTH_SHORT)
											.show();
								}
							} catch (Exception e) {
								// 提示 - 服务异常
								Toast.makeText(ChangePasswordActivity.this,
										"服务异常!", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
							
						}
					});
		}
	}
	/**
	 * 返回
	 * @param v
	 */
	@OnClick(R.id.return_back)
	public void returnBack(View v){
		finish();
	}
	/**
	 * Checks run in a fixed order and only the first failure is reported: empty field, old
	 * password not equal to the one stored in "userInfo", non-numeric new password, fewer than six
	 * characters, then mismatch with the confirmation. For example a new password "12345" that
	 * passes the numeric check fails on length.
	 */
	public boolean checkPass() {
		boolean flag =true;
		oldPass = oldPassword.getText().toString().trim();
		newPass = newPassword.getText().toString().trim();
		conPass = conPassword.getText().toString().trim();
		if("".equals(oldPass)||"".equals(newPass)||"".equals(conPass)){
			//提示-请输入密码
			Toast.makeText(ChangePasswordActivity.this,"请输入密码!", Toast.LENGTH_SHORT).show();
			flag = false;
		}else{
			SharedPreferences sp=getSharedPreferences("userInfo",MODE_PRIVATE);
			String string = sp.getString("password", "");
			if(!oldPass.equals(string)){
				// 提示 - 密码错误
				flag = false;
				Toast.makeText(ChangePasswordActivity.this, "原密码输入错误!",
						Toast.LENGTH_SHORT).show();

				// Returns at once so a wrong old password does not also show a toast about the new
				// one.
				return flag;// 如果验证不通过则不进行后续验证
			}
			if(!StringUtil.isNumeric(newPass)){
				// 提示 - 密码应为数字
				flag = false;
				Toast.makeText(ChangePasswordActivity.this, "密码只能是数字!",
						Toast.LENGTH_SHORT).show();
			}else if(newPass.length()<6){
				flag = false;
				Toast.makeText(ChangePasswordActivity.this, "密码长度至少六位!",
						Toast.LENGTH_SHORT).show();
			}else if(!newPass.equals(conPass)){//输入密码不一致
				flag = false;
				Toast.makeText(ChangePasswordActivity.this, "新密码与确认密码不一致!",
						Toast.LENGTH_SHORT).show();
			}
		}
			return flag;
	}

}
