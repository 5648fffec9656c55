/*
 * Pages the nearby list: each time scrolling stops with the last row visible, a NearbyTask starts
 * for the stored location with the next page number.
 */
package com.zalletix.youhuiquan.main;

import android.widget.AbsListView;

/**
 * When the nearby list comes to rest on its last row, the next page is loaded.
 */
public class NearbyScrollListener implements AbsListView.OnScrollListener {
	private final LocationHandler handler;
	private final double[] location;
	/**
	 * Starts at 0, the page loaded first, and is pre-incremented, so the first scroll to the end
	 * asks for page 1, the next for page 2.
	 */
	private int page;

	NearbyScrollListener(LocationHandler handler, double[] location) {
		this.handler = handler;
		this.location = location;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The count check keeps an empty list from matching, where the last visible position and
		// getCount() - 1 would both be -1.
		if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			new NearbyTask(handler.fragment).execute(location[0] + "," + location[1], String.valueOf(++page));
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
