package com.jaltano.sdk.union.ui;

/**
 * 用户协议
 */
public class ProtocolFragment extends BaseFragment {
}
