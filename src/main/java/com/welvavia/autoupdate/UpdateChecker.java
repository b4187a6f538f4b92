/*
 * Asks the server for the latest app version and, if the reply has code 0 and a larger version
 * code than the installed build, shows a dialog offering the download. checkForDialog only starts
 * the request and returns at once. The library parses the JSON into AppVersionReply and calls the
 * listener later, and the comparison and the dialog happen there. The same Context reads the
 * installed version, builds the dialog and starts the download Intent.
 */
package com.welvavia.autoupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.welvavia.yilanclient.consts.Constants;

/**
 * 检查新版本：服务端的版本号大于已安装的版本号时，弹出对话框提供下载
 */
public class UpdateChecker {

    public static void checkForDialog(final Context context) {
        AndroidNetworking.get(Constants.SERVER_ADDRESS + "seckill/appversion/latest")
                .build()
                .getAsObject(AppVersionReply.class, new ParsedRequestListener<AppVersionReply>() {
                    @Override
                    public void onResponse(AppVersionReply reply) {
                        // Only code 0 is accepted. For example, an installed version of 5 and a
                        // reply of 6 shows the dialog, while a reply of 5 or lower shows nothing.
                        if (reply.getCode() == 0 && reply.getVersionCode() > getVersionCode(context)) {
                            showUpdateDialog(context, reply);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Failures are only logged, so the user sees nothing.
                        Log.d(Constants.LOG_TAG, "checkVersionError : " + anError.getErrorBody());
                    }
                });
    }

    /**
     * 已安装的版本号
     */
    private static int getVersionCode(Context context) {
        try {
            // Flag 0 asks the PackageManager for no extra package details, only the basic info
            // that holds versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Falling back to 0 means any reply with a positive version code offers the update.
            return 0;
        }
    }

    /**
     * Cancel just dismisses the dialog. Download hands the reply's URL to whatever app handles
     * ACTION_VIEW for it.
     */
    private static void showUpdateDialog(final Context context, final AppVersionReply reply) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("新版本 " + reply.getVersionName() + " 已发布，是否下载？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 用浏览器打开下载地址
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(reply.getDownloadUrl())));
                    }
                })
                .create().show();
    }

    /**
     * 服务端返回的最新版本信息
     */
    public static class AppVersionReply {

        /**
         * Zero on a usable reply; any other value makes checkForDialog ignore the rest of the
         * reply.
         */
        private int code;
        private int versionCode;
        private String versionName;
        private String downloadUrl;

        public int getCode() {
            return code;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
