/*
 * Keeps the SDK's process-wide state in one eagerly created singleton. init records the game's app
 * key and its package versionCode, and passes the activity's requested orientation on to SdkInfo.
 * Setters store values from the fetched config for later readers. Nothing is cleared between
 * calls, so a second init replaces the app key, as the tests do to switch between configs.
 */
package com.jaltano.sdk.union;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.SdkInfo;

import org.json.JSONArray;

/**
 * SDK入口, 由游戏调用init启动
 */
public class SDKManager {
    private static final String MY_SDK_VERSION = "1.0.0";
    private static final SDKManager instance = new SDKManager();
    /**
     * Static, so it is read and set without the singleton, and it starts as true.
     */
    private static boolean showBnInfo = true;
    private String appKey;
    private int versionCode;
    private String h5Url;
    private JSONArray replaceH5Url;

    public static SDKManager getInstance() {
        return instance;
    }

    /**
     * SDK初始化
     *
     * @param game   游戏Activity
     * @param appKey 游戏的appKey
     */
    public void init(Activity game, String appKey) {
        this.appKey = appKey;
        try {
            // Looked up for the game's own package; on NameNotFoundException the field keeps its
            // earlier value, which is 0 if no init has succeeded.
            versionCode = game.getPackageManager().getPackageInfo(game.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("game versionCode not found");
        }
        SdkInfo.getInstance().setOrientation(game.getRequestedOrientation());
    }

    public String getAppKey() {
        return appKey;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getMySDKVersion() {
        return MY_SDK_VERSION;
    }

    /**
     * 是否显示L标
     */
    public static boolean getShowBnInfo() {
        return showBnInfo;
    }

    public static void setShowBnInfo(boolean show) {
        showBnInfo = show;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    /**
     * 需要替换的H5地址
     */
    public void setReplaceH5Url(JSONArray replaceH5Url) {
        this.replaceH5Url = replaceH5Url;
    }

    public JSONArray getReplaceH5Url() {
        return replaceH5Url;
    }
}
