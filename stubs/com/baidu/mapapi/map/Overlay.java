/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay (not served): one thing drawn on
 * the map, as returned by BaiduMap.addOverlay.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
