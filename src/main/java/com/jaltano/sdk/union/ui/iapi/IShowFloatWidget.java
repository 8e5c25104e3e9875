/*
 * Called when the floating widget should be shown.
 */
package com.jaltano.sdk.union.ui.iapi;

/**
 * 显示悬浮窗
 */
public interface IShowFloatWidget {
    void onShowFloatWidget();
}
