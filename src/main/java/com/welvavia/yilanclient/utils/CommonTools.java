/*
 * Reads the platform's status bar height dimension by resource name and returns it in pixels.
 */
package com.welvavia.yilanclient.utils;

import android.content.Context;

public class CommonTools {

    /**
     * 获取状态栏高度（单位：px），取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is not found, which leads to the 0 fallback.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
