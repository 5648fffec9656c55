/*
 * Loads the home banners off the UI thread and shows them. doInBackground asks ApiClient for the
 * banner rows and turns any exception into null. onPostExecute then hides the progress view,
 * installs a BannerClickListener over the same rows, and sets the three banner images from each
 * row's "file" entry.
 */
package com.zalletix.youhuiquan.main;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.zalletix.youhuiquan.api.ApiClient;

import java.io.File;
import java.util.List;
import java.util.Map;

class BannerLoadTask extends AsyncTask<String, Void, List<Map<String, Object>>> {
	BannerLoadTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	final HomeFragment fragment;

	@Override
	protected List<Map<String, Object>> doInBackground(String... params) {
		List<Map<String, Object>> data = null;

		try {
			data = ApiClient.getBanners(fragment.app);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	@Override
	protected void onPostExecute(List<Map<String, Object>> result) {
		if (result != null) {
			// With fewer than three rows, get throws partway; the catch ends the update, and the
			// images and click listener already set stay set.
			try {
				fragment.progressView.setVisibility(View.GONE);
				fragment.banner.setOnItemClickListener(new BannerClickListener(this, result));
				fragment.bannerImage1.setImageURI(Uri.fromFile((File) result.get(0).get("file")));
				fragment.bannerImage2.setImageURI(Uri.fromFile((File) result.get(1).get("file")));
				fragment.bannerImage3.setImageURI(Uri.fromFile((File) result.get(2).get("file")));
			} catch (Exception e) {
			}
		}
	}
}
