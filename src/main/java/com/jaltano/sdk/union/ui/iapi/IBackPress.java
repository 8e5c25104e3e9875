/*
 * Implemented by a screen that handles the back action itself.
 */
package com.jaltano.sdk.union.ui.iapi;

/**
 * 返回
 */
public interface IBackPress {
    void onBackPress();
}
