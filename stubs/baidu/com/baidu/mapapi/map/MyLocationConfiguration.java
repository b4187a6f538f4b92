/*
 * Stand-in for the Baidu map SDK's MyLocationConfiguration, written for this project: only the
 * LocationMode type, which the app names.
 */
package com.baidu.mapapi.map;

/**
 * How my location is shown.
 */
public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL,
        FOLLOWING,
        COMPASS
    }
}
