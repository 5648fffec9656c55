/*
 * Turns location messages into paging on the nearby list: each message's double array goes into a
 * new NearbyScrollListener that replaces the previous one.
 */
package com.zalletix.youhuiquan.main;

import android.os.Handler;
import android.os.Message;

class LocationHandler extends Handler {
    final FindFragment fragment;

    LocationHandler(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a double array; any other object fails the cast.
        double[] loc = (double[]) msg.obj;
        fragment.nearbyList.setOnScrollListener(new NearbyScrollListener(this, loc));
    }
}
