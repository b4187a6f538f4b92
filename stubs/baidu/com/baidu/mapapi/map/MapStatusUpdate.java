/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate, written for this project: carries the new
 * status to BaiduMap.animateMapStatus.
 */
package com.baidu.mapapi.map;

/**
 * A change of map status.
 */
public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
