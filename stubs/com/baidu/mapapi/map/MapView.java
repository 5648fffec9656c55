/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): the map is a plain view that keeps its
 * markers and draws them around the map centre; no map tiles are fetched.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(234, 230, 220));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onDestroy() {
        map.markers.clear();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** Where a marker's icon lies on the view: centred above its point (256 px a world at zoom 0). */
    Rect bounds(Marker marker, Bitmap icon) {
        double pixelsPerDegree = 256 * Math.pow(2, map.zoom) / 360;
        int x = getWidth() / 2 + (int) Math.round((marker.position.longitude - map.center.longitude) * pixelsPerDegree);
        int y = getHeight() / 2 - (int) Math.round((marker.position.latitude - map.center.latitude) * pixelsPerDegree);
        return new Rect(x - icon.getWidth() / 2, y - icon.getHeight(), x + icon.getWidth() / 2, y);
    }

    private Bitmap icon(Marker marker) {
        return BitmapFactory.decodeResource(getResources(), marker.icon.resourceId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : map.markers) {
            Bitmap icon = icon(marker);
            canvas.drawBitmap(icon, null, bounds(marker, icon), null);
        }
    }

    /** A tap on a marker's icon goes to the marker click listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
            for (Marker marker : map.markers) {
                if (bounds(marker, icon(marker)).contains((int) event.getX(), (int) event.getY())) {
                    map.markerClickListener.onMarkerClick(marker);
                    break;
                }
            }
        }
        return true;
    }
}
