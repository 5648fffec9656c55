/*
 * Posted to the UI thread by onConnectSucceeded after a 301 answer. It shows the server message as
 * a short toast in the fragment's context.
 */
package com.lanvivia.lottery;

import android.widget.Toast;

final class ShowQtyToastTask implements Runnable {
	private BindFragment fragment;
    private final String message;

    ShowQtyToastTask(BindFragment bindFragment, String message) {
		this.fragment = bindFragment;
		this.message = message;
	}

	public void run() {
        Toast.makeText(fragment.context, this.message, Toast.LENGTH_SHORT).show();
	}
}
