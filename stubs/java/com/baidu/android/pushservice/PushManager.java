// Stand-in for the Baidu push SDK (com.baidu.android.pushservice): no network; keeps what it was asked.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	private static volatile boolean started;
	private static volatile String apiKey;

	public static void startWork(Context context, int loginType, String key) {
		apiKey = key;
		started = true;
	}

	public static void stopWork(Context context) {
		started = false;
	}

	/**
	 * No onListTags callback follows here, unlike the Baidu SDK.
	 */
	public static void listTags(Context context) {
	}

	public static boolean isStarted() {
		return started;
	}

	public static String getApiKey() {
		return apiKey;
	}
}
