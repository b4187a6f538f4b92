/*
 * Stand-in for the Baidu location SDK's BDLocation, written for this project: holds the fix that
 * LocationClient builds from Android's LocationManager. No address or coordinate conversion.
 */
package com.baidu.location;

import java.util.List;

/**
 * A location fix and its type.
 */
public class BDLocation {

    /** GPS定位结果 */
    public static final int TypeGpsLocation = 61;
    /** 无法定位 */
    public static final int TypeCriteriaException = 62;
    /** 缓存定位结果 */
    public static final int TypeCacheLocation = 65;
    /** 网络定位结果 */
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private double latitude;
    private double longitude;
    private List<Poi> poiList;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Nearby points of interest, or null when the option did not ask for them.
     */
    public List<Poi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<Poi> poiList) {
        this.poiList = poiList;
    }
}
