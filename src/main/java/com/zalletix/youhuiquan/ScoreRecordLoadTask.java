/*
 * Loads the user's task score records and shows them with the columns title, score and finishDate.
 * The list is cached in the activity's records field, so a later run reuses it without a network
 * call. On success the list is shown and the error text hidden.
 */
package com.zalletix.youhuiquan;

import android.os.AsyncTask;
import android.view.View;

import com.zalletix.youhuiquan.api.ApiClient;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

class ScoreRecordLoadTask extends AsyncTask {
	final ExRecordActivity activity;
	
	ScoreRecordLoadTask(ExRecordActivity exRecordActivity) {
		this.activity = exRecordActivity;
	}
	
	@SuppressWarnings("unchecked")
	protected List<Map<String, String>> loadScoreRecords(String... params) {
		List<Map<String, String>> records = null;
		try {
			// A JSON failure posts what 0 (no data) and any other failure posts what 1 (timeout).
			// Both leave records null, so applyScoreRecords shows nothing.
			if (activity.records == null) {
				records = ApiClient.getUserTaskRecords(
						activity.app.getServerUserId());
			} else {
				records = activity.records;
			}
		}	catch (JSONException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(0);
		}  catch (Exception e) {
			activity.handler.sendEmptyMessage(1);
			e.printStackTrace();
		} 
		
		return records;
	}

	protected void applyScoreRecords(List<Map<String, String>> records) {
		if (records != null) {
			// Caching here is what lets the next run skip the request.
			activity.records = records;
			
			activity.listView.setVisibility(View.VISIBLE);
			activity.errorText.setVisibility(View.GONE);
			activity.showRecords(activity.records, new String[] { "title", "score",
					"finishDate" });
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadScoreRecords((String[]) params);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		applyScoreRecords((List<Map<String, String>>) result);
	}
}
