package com.zalletix.youhuiquan.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Opens an offer wall by the one-letter key the server sends (GetZEItems tag, GetNewAndSuggestItem
 * new/suggest).
 */
public class OfferManager {
	private final Activity activity;

	public OfferManager(Activity activity) {
		this.activity = activity;
	}

	public void showOffer(char key) {
		switch (key) {
		default:
			Toast.makeText(activity, "暂不支持该任务：" + key, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/** The suggested wall opens as any other. */
	public void setSuggest(char key) {
		showOffer(key);
	}
}
