/*
 * Loads the user's favourite goods in the background. On success it stores them as the activity's
 * collections and builds a GoodsAdapter from that list. It then wires a remove listener and a
 * click listener, both of which reach the activity through this task.
 */
package com.zalletix.youhuiquan;

import android.os.AsyncTask;

import com.zalletix.youhuiquan.adapter.GoodsAdapter;
import com.zalletix.youhuiquan.api.ApiClient;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

class CollectionLoadTask extends AsyncTask {
	final CollectionActivity activity;
	
	CollectionLoadTask(CollectionActivity collectionActivity){
		this.activity = collectionActivity;
	}
	
	protected List<Map<String, Object>> loadRecords(String ...params) {
		List<Map<String, Object>> data = null;
		
		try { 
			// A JSON failure posts what 0 (no data) and any other failure posts what 3 (load
			// failed). Both return null, so applyRecords does nothing and the handler closes the
			// progress dialog.
			data = ApiClient.getUserFavorites(activity.app.getServerUserId(),activity.app);
		} catch (JSONException e) {
			activity.handler.sendEmptyMessage(0);
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(3);
		}	
		return data;
	}
	
	@SuppressWarnings("unchecked")
	protected void applyRecords(List list) {
		// The dialog is closed here only on success; on failure the handler closes it.
		if (list != null) {
			activity.progressDialog.cancel();
			List<Map<String, Object>> collection = (List<Map<String, Object>>)list;
			activity.collections = collection;
			
			activity.adapter = new GoodsAdapter(activity,activity.collections);                          
			activity.listView.setAdapter(activity.adapter);
			
			// The listeners must be set after collections and adapter are assigned, because they
			// read them through this task.
			CollectionRemoveListener listener = new CollectionRemoveListener(this);
			activity.adapter.setOnItemRemovedListener(listener);
			
			activity.listView.setOnItemClickListener(new CollectionItemClickListener(this));
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadRecords((String [])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		applyRecords((List<?>) result);
	}
}
