/*
 * Extracts the JSON between the first "(" and the last ")" of a wrapped response and parses it as
 * an object or an array. It returns null for null or empty input, or when parsing fails.
 */
package com.ralnetor.app.gtsd.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @function:解析json
 */
public class JsonTrimUtil {
	public static JSONObject trim(String javascrtpt) {
		JSONObject obj = null;
		if (javascrtpt != null && !javascrtpt.equals("")) {
			// 取首个"("与最后一个")"之间的内容
			int start = javascrtpt.indexOf("(");
			int end = javascrtpt.lastIndexOf(")");
			// For "cb({\"a\":1})", the text "{\"a\":1}" is parsed. With no "(", parsing starts at
			// index 0. With no ")", substring throws, and that is not caught.
			String json = javascrtpt.substring(start + 1, end);

			JSONTokener jsonParser = new JSONTokener(json);
			try {
				// Only JSONException is caught; a top-level value of the other type throws
				// ClassCastException.
				obj = (JSONObject) jsonParser.nextValue();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	public static JSONArray trimToArray(String javascrtpt) {
		JSONArray obj = null;
		if (javascrtpt != null && !javascrtpt.equals("")) {
			int start = javascrtpt.indexOf("(");
			int end = javascrtpt.lastIndexOf(")");
			String json = javascrtpt.substring(start + 1, end);
			JSONTokener jsonParser = new JSONTokener(json);
			try {
				obj = (JSONArray) jsonParser.nextValue();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

}
