package com.belbero.heizfdj.os.stat.session.tracker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Tracks the host's sessions: the number of launches, the current launch time and the total
 * time in the app, kept in shared preferences.
 */
public class SessionTracker {
	static final String PREFS = "heizfdj_session";

	public static void onLaunch(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		prefs.edit().putInt("launches", prefs.getInt("launches", 0) + 1)
				.putLong("launch_time", System.currentTimeMillis()).apply();
	}

	public static void onExit(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		long start = prefs.getLong("launch_time", 0);
		if (start == 0) {
			return;
		}
		long used = Math.max(0, System.currentTimeMillis() - start);
		prefs.edit().putLong("total_time", prefs.getLong("total_time", 0) + used)
				.remove("launch_time").apply();
	}
}
