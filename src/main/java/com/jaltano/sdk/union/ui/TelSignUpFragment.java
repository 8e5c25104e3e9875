package com.jaltano.sdk.union.ui;

/**
 * 手机注册
 */
public class TelSignUpFragment extends BaseFragment {
}
