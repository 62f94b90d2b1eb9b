/*
 * Checks for a newer app version the moment it is constructed. The constructor sends an
 * asynchronous GET to the given URL, and on success the reply's JSON is compared with the
 * installed versionCode. Only a strictly greater server versionCode opens a dialog, whose confirm
 * button starts an ACTION_VIEW intent on the reply's url. A failed request, unparsable JSON or a
 * failed package lookup shows the user nothing.
 */
package com.ralnetor.app.gtsd.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 检查新版本：{"versionCode":N,"versionName":"x","url":"..."}
 */
public class UpdateManager {

	/**
	 * Held for use after the asynchronous reply arrives, to look up the installed version, build
	 * the dialog and start the view intent.
	 */
	private Context context;

	public UpdateManager(Context context, String checkVersionUrl) {
		this.context = context;
		new HttpUtils().send(HttpRequest.HttpMethod.GET, checkVersionUrl, new RequestParams(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						checkVersion(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 检查失败不打扰用户
					}
				});
	}

	private void checkVersion(String result) {
		try {
			JSONObject jo = new JSONObject(result);
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			// With server 2 and installed 1 the dialog appears; with server 1 and installed 1 it
			// does not. A missing key makes getInt or getString throw, and the catch swallows the
			// error.
			if (jo.getInt("versionCode") > versionCode) {
				showNoticeDialog(jo.getString("versionName"), jo.getString("url"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showNoticeDialog(String versionName, final String url) {
		new AlertDialog.Builder(context).setTitle("发现新版本")
				.setMessage("发现新版本 " + versionName + "，是否立即更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Which app opens the link is left to the system's resolution of
						// ACTION_VIEW for that URI.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
