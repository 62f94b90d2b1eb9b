package com.ralnetor.app.gtsd.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * json与对象互转(Gson)
 */
public class JSONUtils {

	public static <T> T fromJson(String json, TypeToken<T> token) {
		return new Gson().fromJson(json, token.getType());
	}

	public static String toJson(Object target, boolean excludesFieldsWithoutExpose) {
		GsonBuilder builder = new GsonBuilder();
		if (excludesFieldsWithoutExpose) {
			builder.excludeFieldsWithoutExposeAnnotation();
		}
		return builder.create().toJson(target);
	}
}
