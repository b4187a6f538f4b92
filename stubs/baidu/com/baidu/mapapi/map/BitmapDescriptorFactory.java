/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory, written for this project (see
 * BitmapDescriptor: the resource id is kept, nothing is decoded).
 */
package com.baidu.mapapi.map;

/**
 * Makes marker images.
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
