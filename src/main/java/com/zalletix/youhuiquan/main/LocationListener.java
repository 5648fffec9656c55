/*
 * Handles a location fix for FindFragment. Only while tab 0 is selected does it start NearbyTask
 * with "latitude,longitude" (1.5 and 2.25 give "1.5,2.25") and "0". It then sends the coordinates
 * as a double array to locationHandler.
 */
package com.zalletix.youhuiquan.main;

import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationListener implements BDLocationListener {
	public LocationListener(FindFragment fragment) {
		this.fragment = fragment;
	}

	final FindFragment fragment;

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null && fragment.selectedTab == 0) {
			new NearbyTask(fragment).execute(location.getLatitude() + "," + location.getLongitude(), "0");
			Message m = fragment.locationHandler.obtainMessage();
			m.obj = new double[] { location.getLatitude(), location.getLongitude() };
			fragment.locationHandler.sendMessage(m);
		}
	}
}
