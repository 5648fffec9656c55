package com.lanvivia.common.codec;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Encodes the points query's body: the values as a JSON object, its UTF-8 bytes in URL-safe Base64
 * without padding or line breaks, so the body goes into the query as it is.
 */
public final class RequestBodyBuilder {
	private RequestBodyBuilder() {
	}

	public static String build(int currency, int money, String packageName, String appName,
			String appId, String deviceId, String appKey, String osVersion, int cateId, String extra)
			throws IOException {
		try {
			JSONObject body = new JSONObject();
			body.put("currency", currency).put("money", money).put("bi", packageName)
					.put("an", appName).put("aid", appId).put("ud", deviceId).put("appKey", appKey)
					.put("ov", osVersion).put("cate", cateId).put("extra", extra);
			return Base64.encodeToString(body.toString().getBytes("UTF-8"),
					Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (JSONException e) {
			throw new IOException(e.getMessage());
		}
	}
}
