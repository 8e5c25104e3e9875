/*
 * Looks up layout and view IDs by name in the calling context's own package, where getIdentifier
 * gives 0 for an unknown name, and converts dp to pixels.
 */
package com.jaltano.sdk.union.ui.res;

import android.content.Context;

/**
 * 按名称查找资源
 */
public class UIManager {

    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getID(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int dip2px(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 25 dp at density 1.5 gives
        // 37.5 + 0.5 = 38 px.
        return (int) (dip * density + 0.5f);
    }
}
