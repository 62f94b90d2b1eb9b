/*
 * Shows Android progress dialogs with an empty title and a fixed waiting message for an activity,
 * returning each so the caller can dismiss it.
 */
package com.ralnetor.app.gtsd.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 加载框
 */

public class ProgressUtil {

    public static ProgressDialog getProgressDialog(Activity context) {

      // The two true flags make the dialog indeterminate and cancelable.
      return   ProgressDialog.show(context, "", "请稍候...", true,true);

    }

    public static ProgressDialog addOrder(Activity context) {
        return   ProgressDialog.show(context, "", "正在添加订单..", true,true);


    }

    public static ProgressDialog con(Activity context) {
        return   ProgressDialog.show(context, "", "正在确认订单..", true,true);

    }



}
