/*
 * Thin wrapper over one Baidu LocationClient created with the given Context. Every method forwards
 * to that client, with null checks on the listener and the option. The usual order is
 * setLocationOption, then registerListener, then start, and stop ends the periodic fixes.
 */
package com.welvavia.yilanclient.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps Baidu's LocationClient. BaseApplication holds the one instance; the address screens
 * register their listener and start it when shown, and stop it once a fix has been accepted or
 * unregister and stop it when hidden.
 */
public class LocationService {

    /**
     * Final and created once, so the listeners and options set through this service all act on the
     * same client.
     */
    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    /**
     * 注册定位监听器，listener 为空时返回 false
     */
    public boolean registerListener(BDAbstractLocationListener listener) {
        // Returning false tells the caller that nothing was registered, instead of passing null to
        // the client.
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    /**
     * 注销定位监听器
     */
    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /**
     * 设置定位参数，option 为空时返回 false
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        // The option goes to the shared client, so a later caller's option replaces an earlier
        // one.
        client.setLocOption(option);
        return true;
    }

    /**
     * 默认定位参数：每3秒定位一次，直到调用 stop；需要附近的 POI，用作小区名称
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // This method only builds an option. Nothing applies it unless it is passed to
        // setLocationOption.
        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(3000);
        option.setIsNeedLocationPoiList(true);
        return option;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
