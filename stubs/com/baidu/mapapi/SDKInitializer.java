/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): the map is a plain view that keeps its
 * markers and draws them around the map centre; no map tiles are fetched.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;

    /** Keeps the application context, as the SDK does before any map view is made. */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
