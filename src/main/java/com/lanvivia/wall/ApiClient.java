/*
 * Holds the shared HTTP and JSON helpers for the ad wall, plus per-instance request state. httpGet
 * fetches a body with a GET, and parseResponse reads the envelope fields: result code, counts and
 * the ad payload string. parseAdList turns that payload's JSON array into AdInfo objects.
 * Subclasses implement handleMessage, and postMessage packs values into a Message for the instance
 * handler. The static resultHandler receives retry messages from ApiRequestTask, and the static
 * listener is shared by every instance.
 */
package com.lanvivia.wall;

import android.os.Handler;
import android.os.Message;

import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.wall.bean.AdInfo;
import com.lanvivia.wall.bean.AdListResult;
import com.lanvivia.wall.bean.AdRequestParams;
import com.lanvivia.wall.listener.AdEventListener;
import com.lanvivia.lottery2.Md5Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiClient
{
  /**
   * Created when the class loads, so it binds to the Looper of that thread.
   */
  public static Handler resultHandler = new DelayedRetryHandler();
  public static boolean testMode = false;
  /**
   * Static, so setListener on any instance replaces the listener for all of them.
   */
  public static AdEventListener listener = null;
  public AdInfo adBean = null;
  public AdRequestParams requestBean = null;
  public AdListResult response = null;
  Handler handler = new MessageForwardHandler(this);

  public static String buildSign(AdRequestParams params) {
    // The fields are joined with no separators and a fixed key is appended, so changing their
    // order or any value changes the signature.
    return Md5Util.md5(params.getAppId() + params.getUserId() + params.getDeviceId() + params.getTimestamp() + params.getNonce() + "YOUR_SIGN_KEY");
  }

  public abstract void handleMessage(Message message);

  public void postMessage(int what, int arg1, Object... objects)
  {
    Message message = new Message();
    // Only an explicit null array reaches here; calling with no varargs gives an empty array, so
    // obj is then an empty Object[].
    if (objects == null)
      message.obj = "result is null";
    else {
      message.obj = objects;
    }
    message.what = what;
    message.arg1 = arg1;
    // If sending fails, the error is printed and the message is dropped.
    try {
      this.handler.sendMessage(message);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static String readStream(InputStream stream)
    throws IOException
  {
    StringBuilder builder = new StringBuilder();
    BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "utf-8"));
    // Line breaks are dropped; for example, "{\n\"res\":1}" comes back as "{\"res\":1}".
    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
      builder.append(line);
    }
    return builder.toString();
  }

  public static String httpGet(String url, String query)
  {
    String result = null;
    HttpURLConnection connection = null;
    try {
      String address = url + "?" + query;
      // Every space is removed from the full address, including spaces inside query values.
      address = address.replace(" ", "");
      // raw text such as the app's name goes out percent-encoded, as Android's HTTP stack sends it
      connection = (HttpURLConnection)new URL(new URI(address).toASCIIString()).openConnection();
      connection.setDoInput(true);

      connection.setRequestMethod("GET");

      connection.setUseCaches(false);
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(15000);
      // Any status other than 200 leaves result null, as does any exception, which is logged
      // first.
      int code = connection.getResponseCode();
      if (code == 200) {
        InputStream stream = connection.getInputStream();
        result = readStream(stream);
      }
    }
    catch (Exception e)
    {
      AppUtils.logError("", e);
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }

    return result;
  }

  public static AdListResult parseResponse(String json) {
    AdListResult result = new AdListResult();
    try {
      JSONObject object = new JSONObject(json);

      // A missing res reads as 0 and takes the error branch, which stores mg as the message.
      int res = object.optInt("res", 0);

      if (res == 1) {
        result.setResult(res);
        result.setMaxAds(object.optInt("mad", 0));
        result.setCount(object.optInt("co", 0));
        result.setAdData(object.optString("ad", ""));
      } else {
        result.setResult(res);
        result.setMessage(object.optString("mg", ""));
      }
    }
    catch (JSONException e) {
    }
    return result;
  }

  public static ArrayList<AdInfo> parseAdList(String json) {
    // Null input returns null rather than an empty list.
    ArrayList list = null;
    if (json != null) {
      list = new ArrayList();
      try {
        // Any parse error stops the loop, and ads added before it are kept, so the returned list
        // may be partial.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
          JSONObject object = array.getJSONObject(i);
          AdInfo adInfo = new AdInfo();
          adInfo.setAdId(object.optString("adi", ""));
          adInfo.setAppId(object.optString("ai", ""));
          adInfo.setImageBaseUrl(object.optString("giu", ""));
          adInfo.setPageType(object.optInt("awpti", 0));
          adInfo.setIconPath(object.optString("aic", ""));
          // relative image paths are prefixed with the image base url
          if ((adInfo.getImageBaseUrl() != null) && (adInfo.getIconPath() != null)) {
            adInfo.setIconPath(adInfo.getImageBaseUrl() + adInfo.getIconPath());
          }
          adInfo.setScreenshots(object.optString("api", ""));
          adInfo.setLabel(object.optString("al", ""));
          adInfo.setSummary(object.optString("ast", ""));
          adInfo.setTitle(object.optString("ati", ""));
          adInfo.setAdType(object.optInt("at", 0));
          adInfo.setTaskText(object.optString("ate", ""));
          adInfo.setReportUrl(object.optString("su", ""));
          adInfo.setAction(object.optInt("act", 0));
          adInfo.setDownloadLink(object.optString("adl", ""));
          adInfo.setDownloadAppName(object.optString("dan", ""));
          adInfo.setDownloadAppIcon(object.optString("dai", ""));
          if ((adInfo.getImageBaseUrl() != null) && (adInfo.getDownloadAppIcon() != null)) {
            adInfo.setDownloadAppIcon(adInfo.getImageBaseUrl() + adInfo.getDownloadAppIcon());
          }
          adInfo.setDownloadPackageName(object.optString("dpn", ""));
          adInfo.setDownloadAppSize(object.optString("das", ""));
          adInfo.setDownloadAppVersion(object.optString("dav", ""));
          adInfo.setDownloadAppAuthor(object.optString("daa", ""));
          adInfo.setDownloadAppPoints(object.optString("dap", ""));
          adInfo.setDownloadAppDescription(object.optString("dad", ""));
          adInfo.setRewardAmount(object.optInt("ara", 0));
          adInfo.setMonitorUrl(object.optString("mu", ""));
          adInfo.setAcs(object.optInt("acs", 0));
          adInfo.setBcs(object.optInt("bcs", 0));
          adInfo.setSortValue(object.optString("srt", ""));
          // Strips the JSON array syntax; for example, ["a.png","b.png"] becomes a.png,b.png.
          if ((adInfo.getScreenshots() != null) && (!adInfo.getScreenshots().equals(""))) {
            adInfo.setScreenshots(adInfo.getScreenshots().replace("\"", "").replace("[", "").replace("]", ""));
          }
          list.add(adInfo);
        }
      } catch (Exception e) {
      }
    }
    return list;
  }

  public void setListener(AdEventListener eventListener) {
    listener = eventListener;
  }
}
