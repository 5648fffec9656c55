/*
 * Fetches two values in the background and stores the "new" and "suggest" entries on the activity.
 * A failed fetch leaves both fields as they were.
 */
package com.zalletix.youhuiquan;

import android.os.AsyncTask;

import com.zalletix.youhuiquan.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class XsrwInfoTask extends AsyncTask {
	final XsrwActivity activity;
	
	XsrwInfoTask(XsrwActivity xsrwActivity){
		this.activity = xsrwActivity;
	}
	
	protected JSONObject fetchXsrwInfo(String... params) {
		JSONObject result = null;

		try {
			result = ApiClient.getNewAndSuggestItems();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	protected void applyXsrwInfo(JSONObject result) {
		if (result != null) {
			
			try {
				// Read in order, so a missing "suggest" still leaves "new" set.
				activity.newOfferKey = result.getString("new");
				activity.suggestOfferKey = result.getString("suggest");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchXsrwInfo((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyXsrwInfo((JSONObject) result);
	}
}
