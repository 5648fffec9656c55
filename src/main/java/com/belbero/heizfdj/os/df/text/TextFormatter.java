package com.belbero.heizfdj.os.df.text;

/** Server text for display: null as empty, an escaped "\n" as a line break. */
public class TextFormatter {

	public static String format(String text) {
		return text == null ? "" : text.replace("\\n", "\n");
	}
}
