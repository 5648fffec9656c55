package com.belbero.heizfdj.os.df.error;

/** Text of the server's result codes, for the log. */
public class ErrorCodes {

	public static String getMessage(int code) {
		switch (code) {
		case -1:
			return "no result code";
		case 1:
			return "unknown action";
		case 2:
			return "unknown device tokens";
		default:
			return "error " + code;
		}
	}
}
