// Stand-in for xUtils 2 (com.lidroid.xutils): LogUtils, logs through android.util.Log tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	public static String customTagPrefix = "";

	public static void d(String content) {
		Log.d(tag(), content);
	}

	public static void i(String content) {
		Log.i(tag(), content);
	}

	/**
	 * The tag is the class name only; xUtils adds method and line.
	 */
	private static String tag() {
		String c = new Throwable().getStackTrace()[2].getClassName();
		c = c.substring(c.lastIndexOf('.') + 1);
		return customTagPrefix == null || customTagPrefix.isEmpty() ? c : customTagPrefix + ":" + c;
	}
}
