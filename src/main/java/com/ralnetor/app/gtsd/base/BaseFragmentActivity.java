/*
 * Base activity whose subclasses pick a layout in onBeforeOnCreate through setLayoutResourceID.
 * onCreate then sets that layout, injects annotated views and calls onAfterOnCreate. It also swaps
 * fragments into a container, reusing one instance per fragment class found by its class-name tag.
 * changeFragment records each swap on the back stack, while initFragment does not. A static
 * progress dialog is shared across all activities.
 */
package com.ralnetor.app.gtsd.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lidroid.xutils.ViewUtils;

public abstract class BaseFragmentActivity extends FragmentActivity {
    /**
     * Static, so one reference serves every activity, and hideProgressDialog dismisses whichever
     * dialog was shown last.
     */
    private static ProgressDialog m_pDialog;

    protected abstract void onBeforeOnCreate();

    private int viewId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onBeforeOnCreate();
        // setContentView must come after onBeforeOnCreate, since viewId is only set there, and
        // before inject, so the views exist when they are injected.
        setContentView(viewId);
        ViewUtils.inject(this);
        onAfterOnCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onAfterOnCreate() {

    }

    protected void setLayoutResourceID(int viewId) {
        this.viewId = viewId;
    }

    public static void showProgressDialog(Context context) {
        m_pDialog = ProgressDialog.show(context, "", "\u52aa\u529b\u52a0\u8f7d\ufffd?\u8bf7\u7a0d\ufffd?..", true, true);
    }

    public static void hideProgressDialog() {
        m_pDialog.dismiss();
    }


    public void changeFragment(int containerViewId, Class<? extends Fragment> fragment, Bundle bundle) {
        turnToFragment(containerViewId, fragment, bundle, false);
    }

    public void changeFragment(int containerViewId, Class<? extends Fragment> fragment) {
        turnToFragment(containerViewId, fragment, null, false);
    }

    protected void initFragment(int containerViewId, Class<? extends Fragment> fragment, Bundle bundle) {
        turnToFragment(containerViewId, fragment, bundle, true);
    }

    protected void initFragment(int containerViewId, Class<? extends Fragment> fragment) {
        turnToFragment(containerViewId, fragment, null, true);
    }

    /**
     * Puts the fragment of the given class into the container, reusing an
     * instance found by its class-name tag; adds to the back stack unless init.
     */
    private void turnToFragment(int containerViewId, Class<? extends Fragment> fragmentClass, Bundle args, boolean init) {
        FragmentManager fm = getSupportFragmentManager();
        // The class name is used as the tag, so each fragment class has at most one tagged
        // instance, which is found and reused.
        String tag = fragmentClass.getName();
        Fragment fragment = fm.findFragmentByTag(tag);
        boolean isFragmentExist = true;
        if (fragment == null) {
            //之前没有添加过，首先创建fragment
            isFragmentExist = false;
            try {
                fragment = fragmentClass.newInstance();
                // An empty Bundle is set up front so that getArguments below is never null for a
                // new fragment.
                Bundle argBundle = new Bundle();
                fragment.setArguments(argBundle);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // A fragment that is already added is left alone, and the args passed in are dropped.
        if (!fragment.isAdded()) {

            if (args != null && !args.isEmpty()) {
                // The new args are merged into the existing arguments, so keys from earlier calls
                // stay unless they are overwritten.
                fragment.getArguments().putAll(args);
            }
            FragmentTransaction ft = fm.beginTransaction();
            // A reused fragment already carries its tag, while a new one gets the tag here so that
            // later lookups find it.
            if (isFragmentExist) {
                ft.replace(containerViewId, fragment);
            } else {
                ft.replace(containerViewId, fragment, tag);
            }

            if (!init) {
                // Only changeFragment reaches this, so back navigation returns to the fragment
                // that was showing before.
                ft.addToBackStack(tag);
            }

            // This allows a commit after the activity state is saved, though the change may be
            // lost if the activity is later restored.
            ft.commitAllowingStateLoss();
        }
    }


}
