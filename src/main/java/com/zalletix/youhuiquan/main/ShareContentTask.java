/*
 * Fetches share text, link and title in the background, stores them on HomeFragment and then calls
 * its configureShare.
 */
package com.zalletix.youhuiquan.main;

import android.os.AsyncTask;

import com.zalletix.youhuiquan.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class ShareContentTask extends AsyncTask{
	final HomeFragment page;

	ShareContentTask(HomeFragment page) {
		this.page = page;
	}

	protected JSONObject loadShareContent(String... params) {
		JSONObject result = null;
		try {
			result = ApiClient.getShareContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void applyShareContent(JSONObject result) {
		if (result != null) {
			try {
				// The fields are set one at a time. A missing later key leaves the earlier fields
				// updated but skips configureShare, which runs only after all three are read.
				page.shareContent = result.getString("content");
				page.shareUrl = result.getString("url");
				page.shareTitle = result.getString("title");
				page.configureShare();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadShareContent((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyShareContent((JSONObject) result);
	}
}
