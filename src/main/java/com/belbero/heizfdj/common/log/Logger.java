/*
 * Logs a message with the throwable's stack trace at error level.
 */
package com.belbero.heizfdj.common.log;

import android.util.Log;

public class Logger {

	public static void error(String tag, String message, Throwable t) {
		Log.e(tag, message, t);
	}
}
