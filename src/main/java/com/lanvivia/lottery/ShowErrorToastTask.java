/*
 * Posted to the UI thread by onConnectSucceeded for result codes it has no case for. It shows the
 * server message as a short toast in the fragment's context.
 */
package com.lanvivia.lottery;

import android.widget.Toast;

final class ShowErrorToastTask implements Runnable {
	private BindFragment fragment;
    private final String message;

    ShowErrorToastTask(BindFragment bindFragment, String message) {
		this.fragment = bindFragment;
		this.message = message;
	}

	public void run() {
        Toast.makeText(this.fragment.context, this.message, Toast.LENGTH_SHORT).show();
	}
}
