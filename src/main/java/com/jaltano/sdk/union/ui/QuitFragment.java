/*
 * Quit page holding one static callback for its result, shared by all instances.
 */
package com.jaltano.sdk.union.ui;

import com.jaltano.sdk.union.iapi.ICallback;

/**
 * 退出
 */
public class QuitFragment extends BaseFragment {
    static ICallback callback;

    public static void setCallback(ICallback callback) {
        QuitFragment.callback = callback;
    }
}
