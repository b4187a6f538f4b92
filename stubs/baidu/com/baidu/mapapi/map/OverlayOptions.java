/*
 * Stand-in for the Baidu map SDK's OverlayOptions, written for this project.
 */
package com.baidu.mapapi.map;

/**
 * Something added to a map with BaiduMap.addOverlay.
 */
public abstract class OverlayOptions {
}
