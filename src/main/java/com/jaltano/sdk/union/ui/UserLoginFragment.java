/*
 * Account login page with one static, public flag named isShowSignUp.
 */
package com.jaltano.sdk.union.ui;

/**
 * 账号登录
 */
public class UserLoginFragment extends BaseFragment {
    public static boolean isShowSignUp;
}
