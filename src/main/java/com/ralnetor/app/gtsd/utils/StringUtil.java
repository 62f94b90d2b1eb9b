/*
 * Static helpers for parsing, checking and formatting number strings; they use BigDecimal so that
 * two-decimal results are rounded HALF_UP on exact decimal values.
 */
package com.ralnetor.app.gtsd.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串与数字处理
 */
public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	// 不是数字(含null、""、"null")时返回0
	public static double getDouble(String s) {
		try {
			// Thanks to trim, " 12.50 " parses to 12.5; null, text or an empty string reach the
			// catch and give 0.
			return new BigDecimal(s.trim()).doubleValue();
		} catch (Exception e) {
			return 0;
		}
	}

	// 保留两位小数，不用科学计数法
	public static String getString(double d) {
		// BigDecimal.valueOf goes through Double.toString, so 2.345 stays 2.345 and rounds up to
		// "2.35".
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	// 非负数字输入，空串也算(输入框清空时)
	public static boolean isNo(String s) {
		// Accepts "12", "12.", ".5" and ""; rejects "-1", "1e3" and "1.2.3".
		return s != null && s.matches("(\\d+\\.?\\d*|\\.\\d+)?");
	}

	public static boolean isNumeric(String s) {
		return s != null && s.matches("\\d+");
	}

	public static int toInt(String s) {
		// The cast truncates toward zero: "3.9" gives 3 and "-3.9" gives -3.
		return (int) getDouble(s);
	}

	// 两数相乘(单价×数量)，保留两位小数
	public static double twodoubleResult(String a, String b) {
		// For example, "9.00" times "12" gives 108.0.
		return BigDecimal.valueOf(getDouble(a)).multiply(BigDecimal.valueOf(getDouble(b)))
				.setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	// 打印对齐用：汉字等非ASCII字符算两个字节
	public static int getBytesLength(String s) {
		int len = 0;
		for (int i = 0; i < s.length(); i++) {
			// For example, "ab" followed by one Chinese character counts as 1 + 1 + 2 = 4.
			len += s.charAt(i) < 0x80 ? 1 : 2;
		}
		return len;
	}
}
