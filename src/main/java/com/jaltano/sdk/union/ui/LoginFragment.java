/*
 * Login page holding one static login callback shared by all instances.
 */
package com.jaltano.sdk.union.ui;

import com.jaltano.sdk.union.iapi.ICallback;

/**
 * 登录
 */
public class LoginFragment extends BaseFragment {
    static ICallback callback;

    public static void setCallback(ICallback callback) {
        LoginFragment.callback = callback;
    }
}
