/*
 * On any message, calls zoomOut on the owner's webView until it returns false, which leaves the
 * page zoomed fully out.
 */
package com.lanvivia.lottery;

import android.os.Handler;
import android.os.Message;

final class ZoomHandler extends Handler {

    private WebViewActivity owner;

    ZoomHandler(WebViewActivity owner) {
        this.owner = owner;
    }


    @Override
    public final void handleMessage(Message msg) {
        // zoom out as far as possible
        while (owner.webView.zoomOut()) {
            ;
        }
        super.handleMessage(msg);
    }

}
