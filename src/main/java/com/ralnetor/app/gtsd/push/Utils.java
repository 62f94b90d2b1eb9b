/*
 * Two static helpers for push setup: one reads a saved binding flag from the app's default
 * preferences, the other reads a string meta-data value from the app's own manifest entry.
 */
package com.ralnetor.app.gtsd.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/**
 * 推送相关工具
 */
public class Utils {

	// 是否已记录推送绑定
	public static boolean hasBind(Context context) {
		// Returns false when the key has never been written.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("bind_flag", false);
	}

	// 读取AndroidManifest中的meta-data，没有时返回null
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data; a key holding a non-string
			// value also yields null from getString.
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
