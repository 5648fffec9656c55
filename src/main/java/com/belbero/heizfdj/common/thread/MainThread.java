/*
 * A lazily created singleton that hands runnables to the main looper.
 */
package com.belbero.heizfdj.common.thread;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class MainThread {
	private static MainThread instance;
	public static synchronized MainThread getInstance() {
		if (instance == null) {
			instance = new MainThread();
		}
		return instance;
	}

	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public void post(Runnable runnable) {
		// Always queued, even when called on the main thread, so the runnable runs after the
		// caller returns.
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
