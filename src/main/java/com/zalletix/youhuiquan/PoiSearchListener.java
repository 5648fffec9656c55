package com.zalletix.youhuiquan;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;

/**
 * Both callbacks are empty, so POI results, including the detail search started by
 * MarkerClickListener, are dropped.
 */
class PoiSearchListener implements OnGetPoiSearchResultListener {
	final ShowMapActivity showMapActivity;

	PoiSearchListener(ShowMapActivity showMapActivity) {
		this.showMapActivity = showMapActivity;
	}

	@Override
	public void onGetPoiResult(PoiResult arg0) {
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {

	}
}
