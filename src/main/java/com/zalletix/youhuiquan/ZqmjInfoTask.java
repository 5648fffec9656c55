/*
 * Fetches the same share content that SpreadInfoTask uses and stores content, url and title on the
 * activity. Unlike that task, it calls no setup step afterwards. A failed fetch changes nothing.
 */
package com.zalletix.youhuiquan;

import android.os.AsyncTask;

import com.zalletix.youhuiquan.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class ZqmjInfoTask extends AsyncTask {
	final ZqmjActivity activity;
	
	ZqmjInfoTask(ZqmjActivity zqmActivity){
		this.activity = zqmActivity;
	}
	
	protected JSONObject fetchZqmjInfo(String... params) {
		JSONObject result = null;

		try {
			result = ApiClient.getShareContent();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	protected void applyZqmjInfo(JSONObject result) {
		if (result != null) {
			
			try {
				// Keys are read in order, so a missing key stops the copy at that key and earlier
				// fields keep their new values.
				activity.shareContent = result.getString("content");
				activity.shareUrl = result.getString("url");
				activity.shareTitle = result.getString("title");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchZqmjInfo((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyZqmjInfo((JSONObject) result);
	}
}
