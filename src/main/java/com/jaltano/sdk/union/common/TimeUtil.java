/*
 * Gives the current Unix time in whole seconds, truncated from milliseconds, as a long or as a
 * decimal string.
 */
package com.jaltano.sdk.union.common;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 当前Unix时间(秒)
     */
    public static long unixTime() {
        return System.currentTimeMillis() / 1000;
    }

    public static String unixTimeString() {
        return String.valueOf(unixTime());
    }
}
