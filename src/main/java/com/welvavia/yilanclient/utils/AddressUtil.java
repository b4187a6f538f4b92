/*
 * Keeps one default delivery address in a preferences-backed helper under a single key, and checks
 * whether location can be used. init must run before any address method, because the static helper
 * stays null until then. The location side tests whether a provider is enabled and whether
 * fine-location permission is held. On failure it shows a dialog whose confirm button opens the
 * matching system settings page. checkLocationFunctionality runs both checks and may show one
 * dialog, two, or none.
 */
package com.welvavia.yilanclient.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;

import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.dto.address.UserAddressDto;
import com.welvavia.yilanclient.model.SharedPreferencesHelper;

public class AddressUtil {

    /**
     * The helper is null until init, and every address method dereferences it.
     */
    private static SharedPreferencesHelper sharedPreferencesHelper = null;

    private static String DEFAULT_ADDRESS_KEY = "default_address";

    public static void init(Context context) {
        if (sharedPreferencesHelper != null) {
            // Repeated init calls keep the first helper, so the context passed later is ignored.
            return;
        }
        sharedPreferencesHelper = new SharedPreferencesHelper(context, Constants.DEFAULT_ADDRESS_STORAGE_FILE_NAME);
    }

    /**
     * 给默认收货地址赋值
     */
    public static boolean saveDefaultAddress(UserAddressDto userAddressDto) {
        if (userAddressDto == null) {
            // A null argument leaves the stored address untouched and reports false.
            return false;
        }
        // 默认收货地址信息存储
        sharedPreferencesHelper.put(DEFAULT_ADDRESS_KEY, userAddressDto);
        return true;
    }

    /**
     * 读取默认的收货地址信息
     */
    public static UserAddressDto readDefaultAddress() {
        // 默认收货地址信息存储
        // The stored key defaults to null. What comes back when nothing is stored depends on the
        // helper.
        return (UserAddressDto)sharedPreferencesHelper.getSharedPreference(DEFAULT_ADDRESS_KEY, null, new UserAddressDto());
    }

    /**
     * 更新默认收货地址信息
     */
    public static boolean updateAddressDto(UserAddressDto userAddressDto) {
        // The key is removed before saving. With a null argument the save is skipped, so the
        // stored address ends up cleared, yet true is still returned.
        removeDefaultAddress();
        saveDefaultAddress(userAddressDto);
        return true;
    }

    /**
     * 移除默认地址
     */
    public static boolean removeDefaultAddress() {
        sharedPreferencesHelper.remove(DEFAULT_ADDRESS_KEY);
        return true;
    }

    /**
     * 检测系统是否开启定位服务
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider is enough: GPS off with network location on still yields true.
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * 检测是否有定位权限
     */
    public static int checkLocPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android 6.0 the permission is granted at runtime, so the current grant state is
            // queried directly.
            return ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            // Below Android 6.0 the check goes through PermissionChecker with the current Binder
            // caller's pid and uid and this package name.
            return PermissionChecker.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, Binder.getCallingPid(), Binder.getCallingUid(), activity.getPackageName());
        }
    }

    /**
     * 显示提示对话框
     */
    public static Dialog showLocErrorDialog(final Activity activity, final int errorType) {
        // errorType 1 is the provider-off case and 2 is the missing-permission case. Any other
        // value leaves the message empty and sets no action on the settings intent.
        String message = "";
        // gps定位服务错误
        if (errorType == 1) {
            message = "系统定位服务没有开启，点确定去开启定位服务";
        } else if (errorType == 2) {
            message = "没有授予定位权限，点确定去设置权限";
        }

        // The builder is given an explicit AppCompat light alert theme, so the dialog's look does
        // not depend on the activity theme.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle("定位失败")
                .setMessage(message)
                // 取消选项
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 关闭dialog
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();

                        // gps定位服务错误
                        if (errorType == 1) {
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        } else if (errorType == 2) {
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The app details screen is chosen by a "package:" URI carrying this
                            // app's package name.
                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        }
                        // FLAG_ACTIVITY_NEW_TASK opens the settings page in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            // If the specific settings screen is missing on the device, this falls
                            // back to the general settings screen, without the package data. A
                            // second failure is only printed.
                            intent.setAction(Settings.ACTION_SETTINGS);
                            intent.setData(null);
                            try {
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).create();
        // 显示对话框
        dialog.show();
        // The dialog is already showing when returned, so the caller can keep it to dismiss it
        // later.
        return dialog;
    }

    /**
     * 检查定位服务可用性 <br/>
     * 1.gps服务是否开启已开启 <br/>
     * 2.是否有定位权限
     */
    public static void checkLocationFunctionality(Activity activity) {
        // 检查定位服务是否开启
        // 定位服务没开启
        if (!AddressUtil.isLocServiceEnable(activity)) {
            // 定位服务没开启对话框
            AddressUtil.showLocErrorDialog(activity, 1);
        }
        // 没有定位权限
        if (AddressUtil.checkLocPermission(activity) == PackageManager.PERMISSION_DENIED) {
            // The two checks are independent and nothing waits for the first dialog, so with both
            // problems two dialogs are shown at once. No runtime permission request is made; the
            // user is only sent to settings.
            AddressUtil.showLocErrorDialog(activity, 2);
        }
    }
}
