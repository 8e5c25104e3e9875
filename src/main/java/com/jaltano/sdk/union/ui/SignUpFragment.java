package com.jaltano.sdk.union.ui;

/**
 * 注册
 */
public class SignUpFragment extends BaseFragment {
}
