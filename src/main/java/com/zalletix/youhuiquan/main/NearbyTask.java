/*
 * Runs one nearby food search per execution and merges it into the fragment's nearbyItems. Page 0
 * replaces the list, later pages are appended to it, and the list view is redrawn from the merged
 * list. The row listener reads nearbyItems when clicked, so it follows whatever the latest page
 * made of that list.
 */
package com.zalletix.youhuiquan.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.zalletix.youhuiquan.ShowMapActivity;
import com.zalletix.youhuiquan.api.ApiClient;

import java.util.List;
import java.util.Map;

/**
 * Loads a page of nearby restaurants around "lat,lng" (params[0]; page params[1], 0 first) and
 * shows them; a row opens the map at the place with extra location = "lat,lng,uid".
 */
public class NearbyTask extends AsyncTask<String, Void, List<Map<String, String>>> {
	final FindFragment fragment;
	private int page;

	public NearbyTask(FindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected List<Map<String, String>> doInBackground(String... params) {
		// Kept in a field because onPostExecute receives only the result and still has to choose
		// between replacing and appending.
		page = Integer.parseInt(params[1]);
		try {
			return ApiClient.searchNearbyPlaces("美食", params[0], page);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<Map<String, String>> result) {
		// Closed before the result checks, so a failed or late load does not leave the dialog
		// showing.
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.cancel();
		}
		// A null activity means the fragment is detached; nothing is touched then, and the row
		// Intent could not be built anyway.
		if (result == null || fragment.getActivity() == null) {
			return;
		}
		if (page == 0) {
			fragment.nearbyItems = result;
		} else {
			fragment.appendAll(fragment.nearbyItems, result);
		}
		fragment.showNearby(fragment.nearbyItems);
		fragment.nearbyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, String> item = fragment.nearbyItems.get(position);
				Intent intent = new Intent(fragment.getActivity(), ShowMapActivity.class);
				// For example, location "31.2,121.5" and uid "abc" give the extra
				// "31.2,121.5,abc".
				intent.putExtra("location", item.get("location") + "," + item.get("uid"));
				fragment.startActivity(intent);
			}
		});
	}
}
