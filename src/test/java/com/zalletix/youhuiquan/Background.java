package com.zalletix.youhuiquan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Lets background work (AsyncTasks, threads, the stand-in server) finish and post back. */
public final class Background {
	private Background() {
	}

	/** Idles the main looper until the condition holds; fails after 15 s. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("background work did not finish");
			}
			Thread.sleep(20);
		}
	}
}
