/*
 * Fetches share text, link and title in the background. It stores them on the activity and then
 * calls initShare. A failed fetch leaves the activity unchanged.
 */
package com.zalletix.youhuiquan;

import android.os.AsyncTask;

import com.zalletix.youhuiquan.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class SpreadInfoTask extends AsyncTask {
	final SpreadActivity activity;

	SpreadInfoTask(SpreadActivity spreadActivity) {
		this.activity = spreadActivity;
	}

	protected JSONObject fetchSpreadInfo(String... params) {
		JSONObject result = null;

		try {
			result = ApiClient.getShareContent();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	protected void applySpreadInfo(JSONObject result) {
		if (result != null) {
			
			try {
				// Keys are read one by one, so a missing key stops there: fields set before it
				// keep their new values and initShare is not called.
				activity.shareContent = result.getString("content");
				activity.shareUrl = result.getString("url");
				activity.shareTitle = result.getString("title");

				activity.initShare();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchSpreadInfo((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applySpreadInfo((JSONObject) result);
	}

}
