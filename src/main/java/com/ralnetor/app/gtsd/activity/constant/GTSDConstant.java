/*
 * Holds app-wide mutable state in public static fields that any activity can read or overwrite, so
 * the values last as long as the process does.
 */
package com.ralnetor.app.gtsd.activity.constant;

import com.ralnetor.app.gtsd.entity.AdvanceGoods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 为了方便，做成静态变量
 */
public class GTSDConstant {
	public static String supplierId;
	public static int sessionId;
	public static String userId;
	public static String entId;
	// 表示人员身份
	public static String manager = "0";
	public static String group = "2";
	public static String ent = "1";
	public static String supplier = "3";
	// 表示是否还需要检查版本更新
	public static boolean ischeckupdate = true;
	// 表示是否已通过再次点击返回键退出
	public static boolean isExit = false;

	// 存储暂时的商品列表(管理商)
	public static List<AdvanceGoods> advList;

	// 规格描述
	public static String speDesc;

	// 规格是否被选中
	public static boolean speIsCheck = true;

	/**
	 * 商品上传时的参数
	 */
	public static Map<String, Object> map;

	/**
	 * Resets the temporary goods list and the spec fields; advList has no initializer, so it stays
	 * null until this runs.
	 */
	public static void init() {
		advList = new ArrayList<AdvanceGoods>();
		speDesc = "";
		speIsCheck = true;
	}
}
