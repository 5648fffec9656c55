/*
 * Every call ends in get, which signs the exact query text it is about to send and returns the raw
 * JSON reply for the caller to parse. initApp runs on its own thread and stores the server's uid,
 * which the other calls read through user; until it is stored, the uid field goes out empty.
 * Failures reach the callers as IOException, except in initApp, which logs them.
 */
package cn.talrozo;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talrozo's protocol client: each call is one GET of {talrozo.api.url}/api.php/Index/&lt;name&gt;?sign=..&amp;query,
 * signed by TalrozoHttpManage, answered with JSON (status 200 or errormsg).
 */
class TalrozoHttpRequest {

	/**
	 * The base address comes from the talrozo.api.url system property when it is set; url("init")
	 * appends "/api.php/Index/init" to it.
	 */
	static String url(String name) {
		return System.getProperty("talrozo.api.url", "http://www.offerwall.example") + "/api.php/Index/" + name;
	}

	/** Registers this device and user off the calling thread; the uid the server gives is kept for TalrozoUtil. */
	static void initApp(final Context context, final String channelID, final String userID) {
		new Thread(new Runnable() {
			public void run() {
				try {
					String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
					JSONObject jo = new JSONObject(get(context, "init", "appkey=" + enc(Talrozo.appID) + "&channel="
							+ enc(channelID) + "&param0=" + enc(userID) + "&imei=" + enc(device) + "&version="
							+ Talrozo.libraryVersion + "&os=" + Talrozo.osType + "&resolution=" + Talrozo.resolution));
					String uid = jo.optString("uid");
					// Init counts only when both hold; a 200 reply without a uid leaves hasInit
					// and the stored uid unchanged.
					if (jo.optInt("status") == 200 && uid.length() > 0) {
						Talrozo.hasInit = true;
						TalrozoUtil.setUid(context, uid);
					} else {
						TalrozoLog.d("init refused: " + jo.optString("errormsg"));
					}
				} catch (Exception e) {
					TalrozoLog.d("init failed: " + e);
				}
			}
		}).start();
	}

	static String adcomplete(Context context, String adid, String token, String expcount) throws IOException {
		return get(context, "adcomplete", user(context) + "&adid=" + enc(adid) + "&token=" + enc(token) + "&expcount=" + enc(expcount));
	}

	static String awardscore(Context context, int score) throws IOException {
		return get(context, "awardscore", user(context) + "&score=" + score);
	}

	static String consumescore(Context context, int score) throws IOException {
		return get(context, "consumescore", user(context) + "&score=" + score);
	}

	static String totalscore(Context context) throws IOException {
		return get(context, "totalscore", user(context));
	}

	private static String user(Context context) throws IOException {
		return "appkey=" + enc(Talrozo.appID) + "&uid=" + enc(TalrozoUtil.getUid(context));
	}

	/**
	 * A null value is sent as an empty field, so "&uid=" rather than "&uid=null".
	 */
	private static String enc(String value) throws IOException {
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}

	private static String get(Context context, String name, String query) throws IOException {
		// The sign covers only the query and is computed before sign itself is put in front, which
		// is what the server recomputes.
		String address = url(name) + "?sign=" + TalrozoHttpManage.getInstance(context).getSigniture(query) + "&" + query;
		TalrozoLog.d("GET " + address);
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			// For an error status of 400 or above this throws, so the caller gets an IOException
			// instead of a body.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			String answer = out.toString("UTF-8");
			TalrozoLog.d(answer);
			return answer;
		} finally {
			// Runs whether the read succeeds or throws.
			conn.disconnect();
		}
	}
}
