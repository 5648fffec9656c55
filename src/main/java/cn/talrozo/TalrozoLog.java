package cn.talrozo;

import android.util.Log;

/** The SDK's log switch: when enabled, its requests and answers go to the Android log. */
class TalrozoLog {
	private static boolean	enabled	= false;

	static void enableLogging(boolean enabled) {
		TalrozoLog.enabled = enabled;
	}

	static void d(String msg) {
		if (enabled)
			Log.d("Talrozo", msg);
	}
}
