/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): the map is a plain view that keeps its
 * markers and draws them around the map centre; no map tiles are fetched.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
