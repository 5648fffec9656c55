/*
 * Writes a message to the Android log at verbose level.
 */
package com.belbero.heizfdj.common.log;

import android.util.Log;

public class InternalLog {

	public static void print(String tag, String message) {
		Log.v(tag, message);
	}
}
