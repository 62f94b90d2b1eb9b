/*
 * Thin Gson wrappers, each call building a new Gson; fromJson keeps the full generic type given by
 * the TypeToken.
 */
package com.ralnetor.app.gtsd.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * json与对象互转(Gson)
 */
public class JSONUtils {

	public static <T> T fromJson(String json, TypeToken<T> token) {
		return new Gson().fromJson(json, token.getType());
	}

	// 调用处都传false：全部字段都转换
	public static String toJson(Object target, boolean b) {
		// b is never read, so the output is Gson's default, which leaves out null fields.
		return new Gson().toJson(target);
	}
}
