package com.lanvivia.wall.utils;

import com.lanvivia.wall.bean.AdInfo;
import com.lanvivia.wall.bean.AdRequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad and request of each package whose download was started, by package name.
 */
public final class DownloadRegistry {
	static final Map<String, AdInfo> ads = new HashMap<String, AdInfo>();
	static final Map<String, AdRequestParams> requests = new HashMap<String, AdRequestParams>();

	private DownloadRegistry() {
	}

	public static synchronized void putAdInfo(String pkg, AdInfo adInfo) {
		ads.put(pkg, adInfo);
	}

	public static synchronized void putRequestParams(String pkg, AdRequestParams params) {
		requests.put(pkg, params);
	}
}
