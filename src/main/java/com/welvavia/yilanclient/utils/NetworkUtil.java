/*
 * Reports whether the device has an active network that is available, asking the application
 * context's ConnectivityManager; it returns false when that service or the active network is
 * missing.
 */
package com.welvavia.yilanclient.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return false;
        } else {
            // 获取当前活动的网络连接
            NetworkInfo nets = connectivity.getActiveNetworkInfo();
            // 判断该连接是否可用
            if (nets != null && nets.isAvailable()) {
                return true;
            }
        }
        return false;
    }
}
