/*
 * Stand-in for the Baidu location SDK's LocationClient, written for this project. It uses no
 * Baidu service: each fix is the device's last known location from Android's LocationManager
 * (GPS, then network; none gives TypeCriteriaException), with points of interest named by
 * android.location.Geocoder. Coordinates are passed on as they are (no BD-09 conversion).
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports location fixes to its listeners on the main thread while started.
 */
public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            // Any positive scanSpan repeats here, while the Baidu SDK treats spans under 1000 ms
            // as a single fix.
            if (started && option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Posts the first fix; nothing when already started.
     */
    public void start() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        Location last = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            location.setLocType(BDLocation.TypeGpsLocation);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                location.setLocType(BDLocation.TypeNetWorkLocation);
            }
        } catch (SecurityException e) {
            // 没有定位权限时与无位置相同
        }
        if (last == null) {
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        location.setLatitude(last.getLatitude());
        location.setLongitude(last.getLongitude());
        if (option.needPoiList) {
            location.setPoiList(findPois(last));
        }
        return location;
    }

    private List<Poi> findPois(Location last) {
        List<Poi> pois = new ArrayList<>();
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 5);
            if (addresses != null) {
                for (Address address : addresses) {
                    if (address.getFeatureName() != null) {
                        pois.add(new Poi(address.getFeatureName()));
                    }
                }
            }
        } catch (IOException e) {
            // Geocoder没有服务时不提供POI
        }
        return pois;
    }
}
