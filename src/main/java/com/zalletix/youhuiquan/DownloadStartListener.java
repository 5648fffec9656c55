/*
 * Turns each download the web view reports into an ApkDownloadTask for that URL. It shows the
 * progress dialog first, so the task's updates have a visible dialog to drive.
 */
package com.zalletix.youhuiquan;

import android.webkit.DownloadListener;

class DownloadStartListener implements DownloadListener {
	
	final WebActivity activity;
	
	DownloadStartListener(WebActivity webActivity) {
		this.activity = webActivity;
	}
	
	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		activity.progressDialog.show();

		new ApkDownloadTask(activity).execute(new String[]{url});
	}
}
