/*
 * Loads the user's exchange records and shows them with the columns exchangeContent, score and
 * exchangeDate. The list is cached in the activity's recordList, so a later run reuses it without
 * a network call. On success the list is shown and the error text hidden.
 */
package com.zalletix.youhuiquan;

import android.os.AsyncTask;
import android.view.View;

import com.zalletix.youhuiquan.api.ApiClient;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

class ExchangeRecordLoadTask extends AsyncTask {
	final ExRecordActivity activity;
	
	ExchangeRecordLoadTask(ExRecordActivity exActivity){
		this.activity = exActivity;
	}
	
	@SuppressWarnings("unchecked")
	protected List<Map<String,String>> loadExchangeRecords(String... params) {
		List<Map<String,String>> records = null;

		try {
			// A JSON failure posts what 0 (no data) and any other failure posts what 1 (timeout).
			// Both leave records null, so applyExchangeRecords shows nothing.
			if (activity.recordList == null) {
				records = ApiClient.getUserExchangeRecords(
						activity.app.getServerUserId());
			} else {
				records = activity.recordList;
			}
		}catch (JSONException e) {
			activity.handler.sendEmptyMessage(0);
		}  catch (Exception e) {
			activity.handler.sendEmptyMessage(1);
			e.printStackTrace();
		} 
		return records;
	}

	protected void applyExchangeRecords(List<Map<String,String>> records) {
		if (records != null) {
			// Caching here is what lets the next run skip the request.
			activity.recordList = records;
			
			activity.listView.setVisibility(View.VISIBLE);
			activity.errorText.setVisibility(View.GONE);
			activity.showRecords(activity.recordList, new String[] { "exchangeContent",
					"score", "exchangeDate" });
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadExchangeRecords((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyExchangeRecords((List<Map<String,String>>) result);
	}
}
