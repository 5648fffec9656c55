/*
 * Holds the process-wide ad wall state and builds the query strings sent to the ad server.
 * requestAds, through prepareRequest, fills a fresh AdRequestParams and shown-id record, and
 * getParams turns them into the list query, so the two must be called in that order. The static
 * helpers build a per-ad query with buildParams and send it on a new thread; startDownload also
 * hands APK downloads to DownloadService. handleMessage turns posted results into calls on the
 * inherited listener, and openWall starts the wall activity.
 */
package com.lanvivia.wall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.widget.Toast;

import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.lottery2.DataLoadTask;
import com.lanvivia.wall.bean.AdInfo;
import com.lanvivia.wall.bean.AdListResult;
import com.lanvivia.wall.bean.AdRequestParams;
import com.lanvivia.wall.bean.DownloadAppInfo;
import com.lanvivia.wall.utils.DownloadRegistry;
import com.lanvivia.wall.utils.DownloadService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AdWallManager extends ApiClient {
	/**
	 * The single instance keeps the Context from the first getInstance call; contexts passed later
	 * are not stored.
	 */
	private static AdWallManager instance = null;
	private Context context = null;
	private String title = "";
	private ArrayList adList = null;

	/**
	 * Written by setAppKey and read by getAppKey; requestAds and openWall use their own appKey
	 * arguments instead.
	 */
	private static String appKey = "";
	/**
	 * openWall reads this static value, not an argument, to decide whether the wall can open.
	 */
	public static int sdkType = 2;
	private DataLoadTask downloadMonitor = null;
	private String clsName = null;
	/**
	 * Holds only the shown-id string for the current request and is replaced on every
	 * prepareRequest.
	 */
	private AdListResult shownAds;
	public String userData = null;

	public AdWallManager(Context context) {
		this.context = context;
	}

	public static AdWallManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdWallManager(context);
		}
		return instance;
	}

	/**
	 * Builds the per-ad query used by the click, download, open and report calls. It returns an
	 * empty string when adInfo or applyAdBean is null. When defaultAds is null, the ad's own ad id
	 * and item id are sent; otherwise the given defaultAds and defaultAdi are sent. adInfo's
	 * package name must be non-null because it is trimmed unconditionally.
	 */
	public static String buildParams(AdInfo adInfo,
			AdRequestParams applyAdBean, String defaultAds, String defaultAdi,
			String hexInfoString) {
		if (adInfo != null && applyAdBean != null) {
			// The time is in seconds, for example 12,345,678 ms becomes 12,345. It is written onto
			// the caller's bean before the query is built, so ti carries this fresh value.
			applyAdBean.setTime(System.currentTimeMillis() / 1000);
			String packageName = ("&dpn=" + adInfo.getPackageName().trim());
			// the package name is only sent when the ad's own ids are used
			if (defaultAds == null) {
				defaultAds = adInfo.getAdId();
				defaultAdi = adInfo.getAdItemId();
			} else {
				packageName = "";
			}
			StringBuilder builder = new StringBuilder();
			builder.append("adi=")
					.append(defaultAds)
					.append("&ai=")
					.append(defaultAdi)
					.append("&bi=")
					.append(applyAdBean.getPackageName())
					.append("&sv=")
					.append(applyAdBean.getSdkVersion())
					.append("&aid=")
					.append(applyAdBean.getAppId())
					.append("&sy=")
					.append(0)
					.append("&ov=")
					.append(applyAdBean.getOsVersion())
					.append(packageName)
					.append("&st=")
					.append(applyAdBean.getSdkType())
					.append("&as=")
					.append(applyAdBean.getAdSize())
					.append("&tm=")
					.append(applyAdBean.getTestMode())
					.append("&ro=")
					.append(applyAdBean.getRotation())
					.append("&se=")
					.append(applyAdBean.getScreenSize())
					.append("&ud=")
					.append(applyAdBean.getDeviceId())
					.append("&ti=")
					.append(applyAdBean.getTime())
					.append("&to=")
					.append(buildSign(applyAdBean))
					.append("&userId=")
					.append(applyAdBean.getUserId())
					.append("&hi=").append(hexInfoString);
			return builder.toString();
		} else
			return "";
	}

	/**
	 * Builds the list query from the prepared request and the shown ids. Each value is appended as
	 * is: a null field appears as the text "null". Only device model and brand were URL-encoded,
	 * in prepareRequest.
	 */
	private String buildDetailParams(AdRequestParams applyAdBean,
			AdListResult shownAds) {
		StringBuilder builder = new StringBuilder();
		builder.append("wact=").append(applyAdBean.getWallAction())
				.append("&awpti=")
				.append(applyAdBean.getWallPageType())
				.append("&bi=")
				.append(applyAdBean.getPackageName())
				.append("&an=")
				.append(applyAdBean.getAppName())
				.append("&aid=")
				.append(applyAdBean.getAppId())
				.append("&sv=")
				.append(applyAdBean.getSdkVersion()).append("&sy=").append(0)
				.append("&ov=").append(applyAdBean.getOsVersion())
				.append("&st=").append(applyAdBean.getSdkType())
				.append("&as=").append(applyAdBean.getAdSize())
				.append("&ac=").append(applyAdBean.getAdCount())
				.append("&tm=").append(applyAdBean.getTestMode())
				.append("&se=").append(applyAdBean.getScreenSize())
				.append("&ti=").append(applyAdBean.getTime())
				.append("&ud=").append(applyAdBean.getDeviceId())
				.append("&to=").append(applyAdBean.getToken())
				.append("&re=").append(applyAdBean.getResolution())
				.append("&ro=").append(applyAdBean.getRotation())
				.append("&dt=").append(applyAdBean.getDeviceModel())
				.append("&db=").append(applyAdBean.getDeviceBrand())
				.append("&lat=").append(applyAdBean.getLatitude())
				.append("&lon=").append(applyAdBean.getLongitude())
				.append("&nt=").append(applyAdBean.getNetworkType())
				.append("&ap=").append(applyAdBean.getAccessPoint())
				.append("&la=").append(shownAds.getShownIds())
				.append("&du=").append(applyAdBean.getDensity())
				.append("&userId=").append(applyAdBean.getUserId());
		return builder.toString();
	}

	/**
	 * Chooses the report url by type: 1 is click, 2 is download start, 3 is download finish and 4
	 * is open. Any other type leaves the url empty, and the request thread is still started.
	 * Nothing is sent when adInfo or applyAdBean is null.
	 */
	public static void sendStatistic(Context context, int type, AdInfo adInfo,
			AdRequestParams applyAdBean, String defaultAds, String defaultAdi) {
		if (adInfo != null && applyAdBean != null) {
			String url = "";
			switch (type) {
			case 1:
				url = AppUtils.clickReportUrl;
				break;
			case 2:
				url = AppUtils.downloadStartReportUrl;
				break;
			case 3:
				url = AppUtils.downloadFinishReportUrl;
				break;
			case 4:
				url = AppUtils.openReportUrl;
				break;
			default:
				break;
			}
			// The request runs on a new thread so the calling UI thread does not wait on the
			// network. The hex info field is sent empty for statistics.
			Thread requestTask = new Thread(new ApiRequestTask(buildParams(
					adInfo, applyAdBean, defaultAds, defaultAdi, ""), url,
					false));
			requestTask.start();
		}
	}

	/**
	 * With a non-empty download url it first sends the download report. Ad types 1 and 2 are then
	 * registered in DownloadRegistry and downloaded by DownloadService; other types only get the
	 * report. An empty or null url shows a toast instead.
	 */
	public static void startDownload(Context context, final AdInfo adInfo,
			AdRequestParams applyAdBean, String defaultAds, String defaultAdi) {
		if (adInfo != null && applyAdBean != null) {
			if (adInfo.getDownloadUrl() != null && !"".equals(adInfo.getDownloadUrl())) {
				Thread requestTask = new Thread(new ApiRequestTask(buildParams(
						adInfo, applyAdBean, defaultAds, defaultAdi, ""),
						AppUtils.downloadReportUrl, false));
				requestTask.start();
				switch (adInfo.getAdType()) {
				case 1:
				case 2:
					DownloadAppInfo downloadInfo = new DownloadAppInfo();
					// Ad and request params are stored under the trimmed package name, the same
					// key placed in downloadInfo.
					DownloadRegistry.putAdInfo(adInfo.getPackageName().trim(), adInfo);
					DownloadRegistry.putRequestParams(adInfo.getPackageName().trim(), applyAdBean);
					Intent intent = new Intent();
					intent.setClass(context, DownloadService.class);
					intent.putExtra("adview_url", adInfo.getDownloadUrl());
					intent.putExtra("applyAdBean", applyAdBean);
					intent.putExtra("appId", applyAdBean.getAppId());
					downloadInfo.setAdInfo(adInfo);
					downloadInfo.setPackageName(adInfo.getPackageName().trim());
					// The download starts from progress 0.
					downloadInfo.setProgress(0);
					downloadInfo.setActionImage(adInfo.getActionImage());
					intent.putExtra("appicon", adInfo.getAppIcon());
					intent.putExtra("dAppInfo", downloadInfo);
					context.startService(intent);
					break;
				default:
					break;
				}
			} else {
				Toast.makeText(context, "下载地址不正确!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public static void setAppKey(String appKey) {
		AdWallManager.appKey = appKey;
	}

	public static void reportAd(AdInfo adInfo, AdRequestParams applyAdBean,
			String defaultAds, String defaultAdi, String hexInfoString) {
		// Only adInfo is checked here. A null applyAdBean makes buildParams return an empty query,
		// which is still sent.
		if (adInfo != null)
			new Thread(new ApiRequestTask(buildParams(adInfo, applyAdBean,
					defaultAds, defaultAdi, hexInfoString), AppUtils.reportUrl, false))
					.start();
	}

	public String getAppKey() {
		return appKey;
	}

	/**
	 * what 0 carries Object[]{ad list, AdRequestParams} with the total in arg1. what 1 takes the
	 * first element of an Object[] as the error text and falls back to UNKNOW_ERROR when it is
	 * empty. The finally block calls onLoadFailed even when reading the payload throws, using
	 * whatever text was found so far.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Object[] values = (Object[]) msg.obj;
			if (values == null) {
				postMessage(1, 0, "OBJ IS NULL");
				break;
			}
			if (listener != null) {
				listener.onLoadSuccess((List) values[0], msg.arg1,
						(AdRequestParams) values[1]);
			}
			break;
		case 1:
			String error = "";
			try {
				Object[] result = (Object[]) msg.obj;
				error = String.valueOf(result[0]);
				if (error == null || error.equals("")) {
					error = "UNKNOW_ERROR";
				}
			} catch (Exception e) {
			} finally {
				if (listener != null) {
					listener.onLoadFailed(this, error);
				}
			}
			break;
		}
	}

	public void setClsNameFromClass(@SuppressWarnings("rawtypes") Class cls) {
		if (cls != null)
			setClsName(cls.getName());
	}

	/**
	 * Only prepares the request; nothing is sent until the caller fetches getParams.
	 */
	public void requestAds(String appKey, int sdkType, int requestType,
			int listType, String shownIds, String platform) {
		prepareRequest(appKey, sdkType, requestType, listType, shownIds,
				platform);
	}

	/**
	 * Opens only when the static sdkType is 0 or 2, and always launches with sdkType 2. The app id
	 * and sdk type are committed synchronously to the private "dev" preferences before the
	 * activity starts.
	 */
	public void openWall(String appKey, boolean testMode, int theme) {
		if (sdkType == 0 || sdkType == 2) {
			Intent intent = new Intent(context, AdWallRTBActivity.class);
			intent.putExtra("sdkType", 2);
			intent.putExtra("appId", appKey);
			intent.putExtra("tm", testMode);
			intent.putExtra("theme", theme);
			intent.putExtra("clsName", clsName);
			SharedPreferences.Editor preferences = context.getSharedPreferences("dev",
					Context.MODE_PRIVATE).edit();
			preferences.putString("appId", appKey);
			preferences.putInt("sdktype", 2);
			preferences.commit();
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "该SDK不支持积分墙业务", Toast.LENGTH_SHORT).show();
		}
	}

	public void setDebug(boolean isDebug) {
		AppUtils.debug = isDebug;
	}

	public AdRequestParams getRequestParams() {
		return requestBean;
	}

	public void setClsName(String clsName) {
		this.clsName = clsName;
	}

	/**
	 * Replaces requestBean and shownAds on every call, so getParams always reflects the latest
	 * request. buildSign runs after the time, device id and identity fields are set but before
	 * device model, brand, resolution and density. Only fields set above it can affect the token.
	 */
	public void prepareRequest(String appKey, int sdkType, int requestType,
			int listType, String shownIds, String platform) {
		requestBean = new AdRequestParams();
		shownAds = new AdListResult();
		long now = System.currentTimeMillis() / 1000;
		requestBean.setListType(listType);
		requestBean.setRequestType(requestType);
		requestBean.setPackageName(context.getPackageName());
		requestBean.setAppName(AppUtils.getAppName(context));
		requestBean.setAppId(appKey);
		requestBean.setNetworkType(AppUtils.getNetworkType(context));
		requestBean.setSdkVersion(AppUtils.sdkVersion);
		requestBean.setOsVersion(AppUtils.getOsVersion());
		requestBean.setSdkType(sdkType);
		requestBean.setAdSize("720x112");
		// testMode is the inherited flag, sent as 1 or 0.
		requestBean.setTestMode(testMode ? 1 : 0);
		requestBean.setScreenSize(AppUtils.getScreenSize(context));
		requestBean.setTime(now);
		requestBean.setDeviceId(AppUtils.getDeviceId(context));
		requestBean.setToken(buildSign(requestBean));
		requestBean.setLocation(null);
		requestBean.setOsType(2);
		try {
			// Encoded because model and brand text can contain spaces or other characters that
			// break a query string. If encoding fails the field is left unset.
			requestBean.setDeviceModel(URLEncoder.encode(AppUtils.getDeviceModel(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			requestBean.setDeviceBrand(URLEncoder.encode(AppUtils.getDeviceBrand(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		requestBean.setResolution(AppUtils.getResolution(context));
		requestBean.setAccessPoint(null);
		shownAds.setShownIds(shownIds);
		requestBean.setDensity(AppUtils.getDensity(context));
		// A null platform leaves the user id unset.
		if (platform != null)
			requestBean.setUserId(platform);
	}

	/**
	 * Call this only after requestAds: before the first prepareRequest, shownAds is null and this
	 * throws.
	 */
	public String getParams() {
		return buildDetailParams(requestBean, shownAds);
	}
}
