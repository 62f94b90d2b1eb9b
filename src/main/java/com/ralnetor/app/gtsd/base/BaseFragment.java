/*
 * Base for fragments that choose their layout in a hook rather than in onCreateView. onCreateView
 * first calls onBeforeOnCreateView, where a subclass calls setLayoutResourceID. It then inflates
 * that layout, injects annotated views with ViewUtils, and finally calls onAfterOnCreateView.
 * Static methods show and hide one progress dialog shared by all fragments.
 */
package com.ralnetor.app.gtsd.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

public abstract class BaseFragment extends Fragment {
    /**
     * Static, so one reference is shared by every fragment: each show overwrites it, and hide
     * dismisses only the dialog shown last.
     */
    private static ProgressDialog m_pDialog;

    protected abstract void onBeforeOnCreateView();

    private int viewId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        onBeforeOnCreateView();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(viewId, container, false);
        ViewUtils.inject(this, view);
        onAfterOnCreateView();
        return view;
    }

    protected void onAfterOnCreateView() {
    }

    protected void setLayoutResourceID(int viewId) {
        this.viewId = viewId;
    }

    public static void showProgressDialog(Context context) {
        // The two true arguments make the dialog indeterminate and cancelable. hideProgressDialog
        // needs this to have run first, or the field is still null.
        m_pDialog = ProgressDialog.show(context, "", "\u8bf7\u7a0d\ufffd?..", true, true);
    }

    public static void hideProgressDialog() {
        m_pDialog.dismiss();
    }


}
