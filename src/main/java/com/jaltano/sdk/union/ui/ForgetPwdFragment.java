package com.jaltano.sdk.union.ui;

/**
 * 忘记密码
 */
public class ForgetPwdFragment extends BaseFragment {
}
