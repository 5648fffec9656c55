/*
 * Fetches the info list for the find screen on a background thread, then passes it to the
 * fragment's showInfoList on the main thread; a failed request yields null.
 */
package com.zalletix.youhuiquan.main;

import android.os.AsyncTask;

import com.zalletix.youhuiquan.api.ApiClient;

import java.util.List;
import java.util.Map;

class InfoLoadTask extends AsyncTask<String, Void, List<Map<String, String>>> {
	InfoLoadTask(FindFragment fragment) {
		this.fragment = fragment;
	}

	final FindFragment fragment;

	@Override
	protected List<Map<String, String>> doInBackground(String... params) {
		List<Map<String, String>> data = null;
		try {
			data = ApiClient.getInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void onPostExecute(List<Map<String, String>> result) {
		// The loading dialog closes only when data arrived, so a failed load leaves it up, yet
		// showInfoList is still called, with null.
		if (result != null) {
			if (fragment.loadingDialog != null) {
				fragment.loadingDialog.cancel();
			}
		}

		fragment.showInfoList(result);
	}
}
