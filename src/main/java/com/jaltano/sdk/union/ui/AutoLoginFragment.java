package com.jaltano.sdk.union.ui;

/**
 * 自动登录
 */
public class AutoLoginFragment extends BaseFragment {
}
