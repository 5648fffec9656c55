/*
 * Shows a message as a short toast on a LotteryPickFragment's context when run, so it must run on
 * a thread with a Looper, such as the UI thread.
 */
package com.lanvivia.lottery;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	private LotteryPickFragment fragment;
	private final String message;

	ToastRunnable(LotteryPickFragment fragment, String message) {
		this.fragment    = fragment;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(this.fragment.context, this.message, Toast.LENGTH_SHORT).show();
	}

}
