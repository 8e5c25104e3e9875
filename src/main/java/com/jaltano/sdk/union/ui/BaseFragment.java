/*
 * Base class for the SDK's pages. It keeps the Activity it is attached to in a protected field for
 * subclasses and by default shows an empty FrameLayout. It also holds a static account-switching
 * flag.
 */
package com.jaltano.sdk.union.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * SDK页面的基类
 */
public class BaseFragment extends Fragment {
    protected Activity activity;
    private static boolean switchingAccounts;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * 页面自身的界面不在此处, 以空视图占位
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onAttach runs before onCreateView, so activity is already set when the placeholder is
        // built on it.
        return new FrameLayout(activity);
    }

    /**
     * 是否正在切换账号
     */
    public static void setSwitchingAccounts(boolean switching) {
        switchingAccounts = switching;
    }
}
