/*
 * Callback that receives an activity result: its request code, result code and data Intent.
 */
package com.ralnetor.app.gtsd.base;

import android.content.Intent;

public interface OnTabActivityResultListener {
    public void onTabActivityResult(int requestCode, int resultCode, Intent data);
}
