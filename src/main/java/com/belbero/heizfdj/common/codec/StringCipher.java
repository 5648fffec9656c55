package com.belbero.heizfdj.common.codec;

/** Decodes nothing: hands back the text it is given. The addresses come from settings. */
public class StringCipher {

	public static String decrypt(String text, String key) {
		return text;
	}
}
