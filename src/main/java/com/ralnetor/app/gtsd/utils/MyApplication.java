/*
 * Lazily created singleton that keeps every activity passed to addActivity in insertion order,
 * holding strong references and appending duplicates again.
 */
package com.ralnetor.app.gtsd.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开过的Activity(单例)
 */
public class MyApplication {

	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private MyApplication() {
	}

	/**
	 * Synchronized so that two threads calling at once cannot each create their own instance.
	 */
	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
