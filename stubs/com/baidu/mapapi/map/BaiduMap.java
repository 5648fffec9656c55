/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): the map is a plain view that keeps its
 * markers and draws them around the map centre; no map tiles are fetched.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    final List<Marker> markers = new ArrayList<Marker>();
    OnMarkerClickListener markerClickListener;
    LatLng center = new LatLng(39.915, 116.404);
    float zoom = 12;
    int mapType = MAP_TYPE_NORMAL;
    boolean traffic;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setTrafficEnabled(boolean traffic) {
        this.traffic = traffic;
    }

    /** Moves the centre and zoom at once; there is no animation to show. */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        center = update.target;
        zoom = update.zoom;
        view.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }
}
