/*
 * Fetches the brand list in the background, and any exception gives null. On success it fills the
 * home grid and cancels the loading dialog; on null the dialog stays up.
 */
package com.zalletix.youhuiquan.main;

import android.os.AsyncTask;

import com.zalletix.youhuiquan.api.ApiClient;

import java.util.List;
import java.util.Map;

class ShopListTask extends AsyncTask<String, Void, List<Map<String, Object>>> {
	ShopListTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	final HomeFragment fragment;

	@Override
	protected List<Map<String, Object>> doInBackground(String... params) {
		List<Map<String, Object>> data = null;

		try {
			data = ApiClient.getBrands(fragment.app);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	@Override
	protected void onPostExecute(List<Map<String, Object>> result) {
		if (result != null) {
			fragment.bindGridView(result);
			fragment.loadingDialog.cancel();
		}
	}
}
