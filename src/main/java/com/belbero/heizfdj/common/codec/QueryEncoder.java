package com.belbero.heizfdj.common.codec;

import android.util.Base64;

import java.nio.charset.Charset;

/** The query goes to the server as URL-safe Base64 of its UTF-8 bytes. */
public class QueryEncoder {

	public static String encode(String plainQuery) {
		return Base64.encodeToString(plainQuery.getBytes(Charset.forName("UTF-8")),
				Base64.URL_SAFE | Base64.NO_WRAP);
	}
}
