/*
 * Keeps the current user in a singleton and manages saved accounts, held in the SharedPreferences
 * file "userInfo" as name-to-password strings. Both move methods copy every entry of "yhUserInfo"
 * into "userInfo" and mark each copied name true in "isMoveYhInfo". The game-mode variant copies
 * only when the current SDKManager app key appears in the given array.
 */
package com.jaltano.sdk.union.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.common.Log;

import org.json.JSONArray;

import java.util.Map;

/**
 * 账号管理
 */
public class UserManager {
    private static final UserManager instance = new UserManager();
    private UserInfo userInfo;

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * 当前登录的用户
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 本机保存的账号: 用户名 -> 密码
     */
    public Bundle getStoredUserInfo(Context context) {
        Bundle bundle = new Bundle();
        // String.valueOf turns every stored value into text, so non-string entries still come back
        // as strings; an empty file gives an empty Bundle.
        for (Map.Entry<String, ?> entry : context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getAll().entrySet()) {
            bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return bundle;
    }

    /**
     * 合并模式: 迁移渠道SDK保存的全部账号
     */
    public void moveBnMergeYhUserInfo(Context context) {
        Log.i("Move YH Info, Merge Mode");
        moveYhUserInfo(context);
    }

    /**
     * 旧模式: 当前游戏在yh_info_apps中时迁移渠道SDK保存的账号
     */
    public void moveYhGameInfo(Context context, JSONArray yhInfoApps) {
        if (yhInfoApps == null) {
            return;
        }
        for (int i = 0; i < yhInfoApps.length(); i++) {
            // Returns at the first match, so a key listed twice still moves the accounts only once
            // per call.
            if (yhInfoApps.optString(i).equals(SDKManager.getInstance().getAppKey())) {
                Log.i("Move YH Info, Game Mode");
                moveYhUserInfo(context);
                return;
            }
        }
    }

    private void moveYhUserInfo(Context context) {
        SharedPreferences.Editor stored = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
        SharedPreferences.Editor moved = context.getSharedPreferences("isMoveYhInfo", Context.MODE_PRIVATE).edit();
        // Names already in "userInfo" are overwritten with the moved value, and entries found only
        // in "userInfo" are kept.
        for (Map.Entry<String, ?> entry : context.getSharedPreferences("yhUserInfo", Context.MODE_PRIVATE).getAll().entrySet()) {
            stored.putString(entry.getKey(), String.valueOf(entry.getValue()));
            moved.putBoolean(entry.getKey(), true);
        }
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // reads in the same process see the moved accounts straight away.
        stored.apply();
        moved.apply();
    }
}
