package com.lanvivia.wall;

import android.content.Context;
import android.os.Message;

import com.lanvivia.common.codec.RequestBodyBuilder;
import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.wall.bean.DeviceInfo;
import com.lanvivia.wall.bean.PointResult;
import com.lanvivia.wall.listener.PointsListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests the user's point balance from the points server and hands results to a PointsListener.
 * requestPoints builds a client whose private constructor collects device details and encodes them
 * with RequestBodyBuilder. It then starts an ApiRequestRunnable, which fetches with httpGetPoints,
 * parses with parsePointResult and posts a message. handleMessage decodes that message into
 * onEvent or onEventError. createListener can also build a listener from a class name by
 * reflection.
 */
public class WallApiClient extends ApiClient {
	private static WallApiClient instance = null;
	private Context context = null;
	private DeviceInfo deviceInfo = null;
	private String appId = null;
	/**
	 * Written by the request thread and read through the same instance afterwards.
	 */
	PointResult pointResult = null;
	private PointsListener pointsListener = null;

	private WallApiClient() {
	}

	/**
	 * appId is assigned before initDeviceInfo because that method copies it into the device info.
	 * The request thread starts as soon as the object is built.
	 */
	private WallApiClient(final Context context, final String url,
			final int currency, final int money, final int cateId,
			final String appId, final int requestCode) {
		this.appId = appId;
		this.context = context;
		initDeviceInfo(context);
		String body = null;
		try {
			body = "body=" + RequestBodyBuilder.build(currency,
					money, deviceInfo.getPackageName(), deviceInfo.getAppName(), appId,
					deviceInfo.getDeviceId(), deviceInfo.getAppId(), deviceInfo.getOsVersion(), cateId,
					deviceInfo.getExtra());
		} catch (IOException e) {
			e.printStackTrace();
		}
		Thread requestTask = new Thread(new ApiRequestRunnable(this, context,
				body, url, requestCode));
		requestTask.start();
	}

	/**
	 * Returns null for a null name, for a class that does not implement PointsListener, or when
	 * loading or construction fails. The class needs a public no-argument constructor.
	 */
	public static PointsListener createListener(Context context, String className) {
		if (className == null)
			return null;
		className = className.trim();
		Class<?> cls = null;
		Constructor<?> constructor = null;
		PointsListener listener = null;
		try {
			cls = Class.forName(className);
			if (cls == null)
				return null;
			if (PointsListener.class.isAssignableFrom(cls)) {
				constructor = cls.getConstructor();
				listener = (PointsListener) constructor.newInstance();
			} else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listener;
	}

	/**
	 * Reads the stream as UTF-8 and joins the lines with no separator, so line breaks in the reply
	 * are dropped.
	 */
	public static String readPointsResponse(InputStream inputStream)
			throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader in = new BufferedReader(new InputStreamReader(
				inputStream, "utf-8"));
		String line = in.readLine();
		while (line != null) {
			sb.append(line);
			line = in.readLine();
		}
		return sb.toString();
	}

	/**
	 * Sends a GET with 15-second connect and read timeouts and returns the body only for a 200
	 * response. Any other code or exception gives null, which the runnable reports as a failure.
	 * The connection is disconnected on every path.
	 */
	public static String httpGetPoints(String urlstr, String params) {
		String responseStr = null;
		URL url = null;
		InputStream input = null;
		HttpURLConnection urlConnection = null;
		try {
			// params is appended raw after '?', so it must already be URL-safe.
			url = new URL(urlstr + "?" + params);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod("GET");
			urlConnection.setUseCaches(false);
			urlConnection.setConnectTimeout(15000);
			urlConnection.setReadTimeout(15000);
			if (urlConnection.getResponseCode() == 200) {
				input = urlConnection.getInputStream();
				responseStr = readPointsResponse(input);
			}
		} catch (Exception e) {
			AppUtils.log("联网失败" + e.toString());
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return responseStr;
	}

	public static void requestPoints(Context context, String appId,
			PointsListener listener) {
		// Passes the fixed values 1, 2 and 0 to the body builder and request code 0. That code
		// comes back as arg1 in the listener callbacks. Each call builds a new client rather than
		// using getInstance.
		WallApiClient api = new WallApiClient(context, AppUtils.pointsUrl,
				1, 2, 0, appId, 0);
		api.setListener(listener);
	}

	/**
	 * Uses double-checked locking. appId is applied only when the instance is first created; later
	 * calls with a different appId return the same instance unchanged.
	 */
	public static WallApiClient getInstance(String appId) {
		if (instance == null) {
			synchronized (WallApiClient.class) {
				if (instance == null) {
					instance = new WallApiClient();
					instance.setAppId(appId);
				}
			}
		}
		return instance;
	}

	/**
	 * res defaults to 0 when missing. Only res 1 fills the flag, quantity and items; for example,
	 * {"res":0,"msg":"x"} gives result 0 with message x. Malformed JSON returns the object as
	 * filled so far.
	 */
	final PointResult parsePointResult(String responseString) {
		PointResult result = new PointResult();
		try {
			JSONObject json = new JSONObject(responseString);
			int res = json.optInt("res", 0);
			if (res == 1) {
				result.setResult(res);
				result.setPointFlag(json.optInt("sp", 0));
				result.setQuantity(json.optString("qty", ""));
				result.setMessage(json.optString("msg", ""));
				result.setPointItems(json.optString("pi", null));
			} else {
				result.setResult(res);
				result.setMessage(json.optString("msg", ""));
			}
		} catch (JSONException e) {
			return result;
		}
		return result;
	}

	/**
	 * Null data gives null. Otherwise, each entry is kept only when both name and point are
	 * non-blank. A JSON error stops parsing and returns the items collected so far.
	 */
	private List parsePointItems(String data) {
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		if (data != null) {
			String name = null;
			String point = null;
			JSONArray jsonArray = null;
			JSONObject object = null;
			try {
				jsonArray = new JSONArray(data);
				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String, Object> item = new HashMap<String, Object>();
					object = (JSONObject) jsonArray.get(i);
					name = object.optString("name", null);
					point = object.optString("point", null);
					if (name != null && point != null
							&& name.trim().length() != 0
							&& point.trim().length() != 0) {
						item.put("name", name);
						item.put("point", point);
						items.add(item);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else
			return null;
		return items;
	}

	public PointsListener getListener() {
		return pointsListener;
	}

	/**
	 * appId is read from the field, so it must be set before this runs.
	 */
	public void initDeviceInfo(Context context) {
		deviceInfo = new DeviceInfo();
		deviceInfo.setPackageName(context.getPackageName());
		deviceInfo.setAppName(AppUtils.getAppName(context));
		deviceInfo.setAppId(appId);
		deviceInfo.setMode(0);
		deviceInfo.setOsVersion(AppUtils.getOsVersion());
		deviceInfo.setDeviceId(AppUtils.getDeviceId(context));
		deviceInfo.setExtra("");
	}

	/**
	 * what 0 needs at least three values: the decrypted quantity, the point-item JSON and the
	 * point flag, with the request code in arg1. Items are parsed only when there are exactly
	 * three. For example, {"120", "[...]", 1} calls onEvent(context, 0, 1, 120, items). what 1
	 * falls back to UNKNOW_ERROR as in AdWallManager.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Object[] values = (Object[]) msg.obj;
			if (values == null || values.length < 3) {
				postMessage(1, msg.arg1, "OBJ IS NULL");
				break;
			}
			String response = null;
			if (values.length == 3) {
				response = (String) values[1];
			}
			if (pointsListener != null) {
				pointsListener.onEvent(context, msg.arg1,
						(Integer) values[2],
						Integer.valueOf((String) values[0]),
						parsePointItems(response));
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
				if (pointsListener != null) {
					pointsListener.onEventError(context, msg.arg1, error);
				}
			}
			break;
		}
	}

	public void setListener(PointsListener listener) {
		this.pointsListener = listener;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
