package com.zalletix.youhuiquan;

import android.app.AlertDialog;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;

/**
 * Shows the place detail found by the detail search (the detail button and the marker start it):
 * name, address and phone, or a message when none was found.
 */
class PoiSearchListener implements OnGetPoiSearchResultListener {
	final ShowMapActivity showMapActivity;

	PoiSearchListener(ShowMapActivity showMapActivity) {
		this.showMapActivity = showMapActivity;
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (showMapActivity.isFinishing()) {
			return;
		}
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(showMapActivity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		new AlertDialog.Builder(showMapActivity).setTitle(result.getName())
				.setMessage("地址：" + result.getAddress() + "\n电话：" + result.getTelephone())
				.setPositiveButton("确定", null).show();
	}
}
