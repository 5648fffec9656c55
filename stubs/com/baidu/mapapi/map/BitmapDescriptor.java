/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): the map is a plain view that keeps its
 * markers and draws them around the map centre; no map tiles are fetched.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
