/*
 * Parses a JSON string into an object or an array. A JSONException is printed and gives null,
 * while a value of the wrong type throws ClassCastException.
 */
package com.ralnetor.app.gtsd.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @function:解析json
 */
public class JsonUtil {
	public static JSONObject fromJson(String json) {
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jo = null;
		try {
			jo = (JSONObject) jsonParser.nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	public static JSONArray fromJsonToArray(String json) {
		JSONTokener jsonParser = new JSONTokener(json);
		JSONArray jo = null;
		try {
			jo = (JSONArray) jsonParser.nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
}
