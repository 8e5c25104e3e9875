/*
 * Singleton holding the game's requested screen orientation, set by SDKManager.init; before that
 * it reads SCREEN_ORIENTATION_UNSPECIFIED.
 */
package com.jaltano.sdk.union.common;

import android.content.pm.ActivityInfo;

/**
 * SDK运行信息
 */
public class SdkInfo {
    private static final SdkInfo instance = new SdkInfo();
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public static SdkInfo getInstance() {
        return instance;
    }

    /**
     * 游戏的屏幕方向
     */
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
