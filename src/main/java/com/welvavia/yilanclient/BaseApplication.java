/*
 * Runs once when the app process starts, before any activity, and sets up the shared services the
 * screens use.
 */
package com.welvavia.yilanclient;

import android.app.Application;

import com.androidnetworking.AndroidNetworking;
import com.welvavia.yilanclient.image.ImageLoaderConfig;
import com.welvavia.yilanclient.service.LocationService;

/**
 * 应用入口：初始化定位、图片加载和网络请求
 */
public class BaseApplication extends Application {

    /**
     * Public, so screens can reach this one LocationService through the Application object.
     */
    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        locationService = new LocationService(getApplicationContext());
        // 图片缓存目录
        ImageLoaderConfig.initImageLoader(this, "yilanclient/imageCache");
        // Must run before any AndroidNetworking request, such as the update check.
        AndroidNetworking.initialize(getApplicationContext());
    }
}
