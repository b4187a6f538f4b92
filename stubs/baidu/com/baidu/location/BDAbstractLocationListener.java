/*
 * Stand-in for the Baidu location SDK's BDAbstractLocationListener, written for this project.
 */
package com.baidu.location;

/**
 * Receives each location fix from LocationClient, on the main thread.
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
