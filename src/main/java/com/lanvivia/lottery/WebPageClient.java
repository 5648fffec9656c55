/*
 * Lets WebViewActivity decide about each link. A handleScheme result of 0 means the activity
 * handled it and the WebView skips loading, 1 lets the WebView load it, and any other value falls
 * back to WebViewClient's default.
 */
package com.lanvivia.lottery;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient {
	private WebViewActivity host;

    WebPageClient(WebViewActivity wva) {
    	this.host = wva;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        int ret = host.handleScheme(url);
        if (ret == 0) {
            return true;
        } else if (ret == 1) {
            return false;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
