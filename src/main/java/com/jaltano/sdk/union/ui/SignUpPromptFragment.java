package com.jaltano.sdk.union.ui;

/**
 * 游戏截图简介页
 */
public class SignUpPromptFragment extends BaseFragment {
}
