/*
 * Stand-in for the Baidu map SDK's MapPoi, written for this project: a clicked point of interest.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Point of interest on the map.
 */
public class MapPoi {

    private final LatLng position;

    public MapPoi(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
