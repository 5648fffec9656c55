/*
 * Writes debug, verbose and error lines under the caller's tag.
 */
package com.belbero.heizfdj.common.log;

import android.util.Log;

/** Messages for the host's developer. */
public class DeveloperLog {

	public static void print(String tag, String format, Object... args) {
		// Without arguments the text is logged as is, so a stray "%" cannot make String.format
		// throw; printDetail always formats.
		Log.d(tag, args.length == 0 ? format : String.format(format, args));
	}

	public static void printDetail(String tag, String format, Object... args) {
		Log.v(tag, String.format(format, args));
	}

	public static void printError(String tag, Throwable t) {
		Log.e(tag, "error", t);
	}
}
