/*
 * Returns the device model string that the platform reports in Build.MODEL.
 */
package com.welvavia.yilanclient.utils;

import android.os.Build;

public class SystemUtil {

    /**
     * 获取手机型号
     */
    public static String getMachineType() {
        return Build.MODEL;
    }
}
