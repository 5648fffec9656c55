/*
 * Fetches the notice text in the background and shows it in newsText; a failed fetch returns null
 * and leaves the text unchanged.
 */
package com.zalletix.youhuiquan.main;

import android.os.AsyncTask;

import com.zalletix.youhuiquan.api.ApiClient;

class NewsTask extends AsyncTask<String, Void, String> {
	NewsTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	final HomeFragment fragment;

	@Override
	protected String doInBackground(String... params) {
		String data = null;

		try {
			data = ApiClient.getNotice();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	@Override
	protected void onPostExecute(String news) {
		if (news != null) {
			fragment.newsText.setText(news);
		}
	}
}
