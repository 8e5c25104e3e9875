package com.jaltano.sdk.union.ui.webview;

/**
 * 公告页面的js接口("android")
 */
public class JavaInterface {
}
