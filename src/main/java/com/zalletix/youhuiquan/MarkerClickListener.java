package com.zalletix.youhuiquan;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;

/**
 * The marker is ignored: every marker triggers the same detail search for the activity's current poiUid.
 */
class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final ShowMapActivity showMapActivity;

	MarkerClickListener(ShowMapActivity showMapActivity) {
		this.showMapActivity = showMapActivity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		this.showMapActivity.poiSearch
				.searchPoiDetail(new PoiDetailSearchOption()
						.poiUid(this.showMapActivity.poiUid));
		return false;
	}
}
