/*
 * Opens the connection, checks the status, copies the body into memory and decodes it as UTF-8;
 * the connection is disconnected in every outcome.
 */
package com.belbero.heizfdj.common.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A plain GET; the body as text, or null on any failure or a status other than 200. */
public class HttpFetcher {

	public static String fetch(Context context, String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// Exactly 200 is required; a 204, for instance, returns null rather than empty text.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			// Null when the URL could not be opened.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
