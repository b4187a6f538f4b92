/*
 * Stand-in for the Baidu location SDK's Poi, written for this project: a named place near a
 * fix, as found by android.location.Geocoder.
 */
package com.baidu.location;

/**
 * Point of interest near a location fix.
 */
public class Poi {

    private final String name;

    public Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
