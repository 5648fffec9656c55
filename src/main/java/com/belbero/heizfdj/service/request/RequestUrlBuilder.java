package com.belbero.heizfdj.service.request;

import android.content.Context;
import android.provider.Settings;

import com.belbero.heizfdj.ad.task.SecurityInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the GET URLs of the offer wall's server: the action code (a), the encoded query (s), the
 * list's tokens (rsd, e) and the device (did, pkg).
 */
public class RequestUrlBuilder {

	public static String build(Context context, String baseUrl, String encodedQuery, int actionCode) {
		return baseUrl + "?a=" + actionCode + "&s=" + escape(encodedQuery) + device(context);
	}

	/** A request with the tokens of SecurityInfo to the address it holds as its secret. */
	public static String buildSecured(Context context, SecurityInfo info) {
		StringBuilder url = new StringBuilder(info.getSecret());
		url.append("?rsd=").append(escape(info.getPhId())).append("&e=").append(escape(info.getEid()));
		if (info.getExtraData() != null) {
			url.append("&s=").append(escape(info.getExtraData()));
		}
		return url.append(device(context)).toString();
	}

	public static String buildSecured(Context context, SecurityInfo info, int actionCode) {
		return buildSecured(context, info) + "&a=" + actionCode;
	}

	private static String device(Context context) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return "&did=" + escape(deviceId) + "&pkg=" + escape(context.getPackageName());
	}

	private static String escape(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
