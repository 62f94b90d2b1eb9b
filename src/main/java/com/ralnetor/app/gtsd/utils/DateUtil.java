/*
 * Formats a timestamp, a Date or a date string with SimpleDateFormat, creating new formatters on
 * every call, so no formatter is shared between threads. Output uses the default time zone and
 * locale. A blank format gives null, and a string that cannot be parsed is returned unchanged.
 */
package com.ralnetor.app.gtsd.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @function:格式处理
 */
public class DateUtil {
	/**
	 * 将timeStamp类型的长整数,转换为给定的dateFormat类型的字符串。如果timeStamp不大于0 返回"" ,如果dateFormat为空或无效
	 * 返回null
	 * 
	 * @param timeStamp
	 * @param dateFormat
	 * @return 按dateFormat格式化的字符串
	 */
	@SuppressLint("SimpleDateFormat")
	public static String convertLong2DateString(long timeStamp, String dateFormat) {
		String ret = null;
		if (timeStamp > 0) {

			// Only null, blank or exactly "undefined" gives null, and the "undefined" test sees
			// the untrimmed text.
			if (dateFormat == null || "".equals(dateFormat.trim()) || "undefined".equals(dateFormat)) {
				ret = null;
			} else {
				dateFormat = dateFormat.trim();

				Date d = new Date(timeStamp);
				SimpleDateFormat sf = new SimpleDateFormat(dateFormat);
				ret = sf.format(d);
			}
		} else {
			ret = "";
		}
		return ret;
	}

	/**
	 * 将Date类型的时间转换为String dateFormat样式
	 * 
	 * @param sysDate
	 * @param dateFormat
	 * @return
	 */
	public static String convertDate2DateString(Date sysDate, String dateFormat) {
		if (dateFormat == null || "".equals(dateFormat.trim()) || "undefined".equals(dateFormat)) {
			return null;
		}
		dateFormat = dateFormat.trim();

		SimpleDateFormat sf = new SimpleDateFormat(dateFormat);
		return sf.format(sysDate);
	}

	public static String getString(String s, String parttern) {
		// The input must start with yyyy-MM-dd; if it does not, it is returned as it is.
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
		// This formatter is built before the empty check, so an invalid pattern throws even when s
		// is empty.
		SimpleDateFormat format1 = new SimpleDateFormat(parttern);

		if (StringUtil.isEmpty(s)) {
			return "";
		}
		Date date = null;
		try {
			date = format2.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
			return s;
		}
		return format1.format(date);
	}

	public static String getStringHMS(String s, String parttern) {
		// Input needs the full date and time; a date-only string fails to parse and comes back
		// unchanged.
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat format1 = new SimpleDateFormat(parttern);

		if (StringUtil.isEmpty(s)) {
			return "";
		}
		Date date = null;
		try {
			date = format2.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
			return s;
		}
		return format1.format(date);
	}
}
