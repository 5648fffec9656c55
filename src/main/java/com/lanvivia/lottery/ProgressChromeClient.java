/*
 * Drives WebViewActivity's toolbar from page load progress. Each positive value updates the
 * progress bar, the first value under 100 while loading is false swaps in the pause button, and
 * 100 restores the normal toolbar.
 */
package com.lanvivia.lottery;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	private WebViewActivity activity;

	ProgressChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView v, int progress) {
		if (progress > 0) {
			activity.progressBar.updateProgress(progress);
			if (progress < 100) {
				if (!activity.loading) {
					activity.showPauseButton();
				}
			} else
				activity.updateToolbarState();
		}

		super.onProgressChanged(v, progress);
	}

}
