/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor, written for this project. The app makes it in
 * a field initialiser, before any Context exists, so it keeps the drawable's resource id and
 * decodes nothing.
 */
package com.baidu.mapapi.map;

/**
 * Image of a marker.
 */
public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
