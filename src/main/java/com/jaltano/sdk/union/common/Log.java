/*
 * Routes SDK debug and info messages to android.util.Log under one fixed tag.
 */
package com.jaltano.sdk.union.common;

/**
 * SDK日志, 统一标签
 */
public class Log {
    private static final String TAG = "UnionSDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }
}
