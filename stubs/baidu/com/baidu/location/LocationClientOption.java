/*
 * Stand-in for the Baidu location SDK's LocationClientOption, written for this project: only the
 * options the app sets.
 */
package com.baidu.location;

/**
 * Options of a LocationClient.
 */
public class LocationClientOption {

    int scanSpan;
    boolean needPoiList;

    /**
     * Milliseconds between fixes while started; 0 gives one fix per start.
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }
}
