/*
 * Runnable that animates the ShowMapActivity map to a given status update, so the move can be
 * posted and run later.
 */
package com.zalletix.youhuiquan;

import com.baidu.mapapi.map.MapStatusUpdate;

class MapAnimateRunnable implements Runnable {
	final ShowMapActivity showMapActivity;
	private final MapStatusUpdate statusUpdate;

	MapAnimateRunnable(ShowMapActivity showMapActivity,
			MapStatusUpdate mapStatusUpdate) {
		this.showMapActivity = showMapActivity;
		this.statusUpdate = mapStatusUpdate;
	}

	@Override
	public void run() {
		// The second argument is the animation duration in milliseconds.
		this.showMapActivity.baiduMap.animateMapStatus(this.statusUpdate, 200);
	}
}
