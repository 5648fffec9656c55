/*
 * Static helpers for the lottery service. httpGet sends a query-string GET and returns the reply
 * text, and buildCommonParams fills the device and app fields a request carries. buildSignature
 * hashes a fixed subset of those fields, while parseOrders, parseRecords and isSuccess read the
 * JSON replies. buildCommonParams also refreshes baseUrl, so code reading that address sees the
 * current setting only after it runs. loadImage fetches and decodes a bitmap and reports through
 * an ImageCallback; the parsers return an empty or partial list rather than throwing.
 */
package com.lanvivia.lottery2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lanvivia.lottery.model.BallItem;
import com.lanvivia.lottery.model.LotteryOrder;
import com.lanvivia.lottery.callback.ImageCallback;

public final class LotteryApi {
    /**
     * Replaced on each buildCommonParams call by the lottery.api.url system property, falling back
     * to this same address.
     */
    public static String baseUrl = "http://ext.adplatform.example/agent/caipiao";
    private static boolean loaded = false;

    /**
     * Blocks for the whole exchange, so it belongs on a worker thread such as
     * DataLoadTask.doInBackground. The reply comes back as one string with line breaks dropped. A
     * non-200 status or an exception yields the empty string, or what was read before the
     * exception, never null.
     */
    public static String httpGet(String url, String md5, String param) {
        HttpURLConnection connection = null;
        StringBuilder responseData = new StringBuilder();
        try {
            String data;
            // Only parameter is URL-encoded; md5 goes in as given. For param "a b" and md5 null
            // the query is "parameter=a+b".
            if (md5 == null) {
                data = "parameter=" + URLEncoder.encode(param, "UTF-8");
            } else {
                data = "md5=" + md5 + "&parameter=" + URLEncoder.encode(param, "UTF-8");
            }
            URL gurl = new URL(url + "?" + data);
            connection = (HttpURLConnection) gurl.openConnection();
            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            // Connect and read each give up after 15 seconds, ending in the catch block.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                connection.getHeaderFields();
                InputStream in = connection.getInputStream();
                // 解压
                if (connection.getHeaderField("Content-Encoding") != null
                        && connection.getHeaderField("Content-Encoding").equals("deflate")) {
                    // A deflate body is read fully in 100-byte chunks, unpacked by
                    // BallItem.inflate and then re-read as UTF-8 text from memory.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buf = new byte[100];
                    int e = 0;
                    while ((e = in.read(buf, 0, buf.length)) > 0) {
                        baos.write(buf, 0, e);
                    }
                    byte[] originalBuf = baos.toByteArray();
                    byte[] unpacked = BallItem.inflate(originalBuf);

                    in = new ByteArrayInputStream(unpacked);
                } else {
                    in = connection.getInputStream();
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    responseData.append(line);
                }
            }
        } catch (Exception e) {
            AppUtils.logError("联网超时" + e.toString());
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return responseData.toString();
    }


    /**
     * 构建签名
     */
    public static String buildSignature(Map<String, String> info) {
        // Concatenates ud, bi, appKey, channel, lotNo and time in this fixed order, adds a
        // constant suffix and returns the MD5 hex; a missing key contributes the text "null".
        // Because time is part of the hash, signing a different map than the one sent gives a
        // different signature.
        StringBuilder sign = new StringBuilder();
        sign.append(info.get("ud"));
        sign.append(info.get("bi"));
        sign.append(info.get("appKey"));
        sign.append(info.get("channel"));
        sign.append(info.get("lotNo"));
        sign.append(info.get("time"));
        sign.append("YOUR_SIGN_SECRET");
        return Md5Util.md5(sign.toString());
    }


    /**
     * Returns one LotteryOrder per element of the JSON array under "result". A null response, a
     * missing key or a JSON error gives an empty list, and an error partway keeps the orders
     * already added.
     */
    public static List<LotteryOrder> parseOrders(String response) {
        List<LotteryOrder> list = new ArrayList<LotteryOrder>();
        if (response != null) {
            try {
                JSONObject obj = new JSONObject(response);
                // The top-level userPhone is copied into every order.
                String phone = obj.optString("userPhone", null);
                String result = obj.optString("result", null);

                if (result != null) {
                    // optString turns an array value into its JSON text, so "result" may be a real
                    // array or a string holding one.
                    JSONArray jsonArray = new JSONArray(obj.optString("result", null));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        LotteryOrder lo = new LotteryOrder();
                        lo.setOrderId(((JSONObject) jsonArray.get(i)).optString("orderId"));
                        lo.setLotNo(((JSONObject) jsonArray.get(i)).optString("lotNo"));
                        lo.setLotName(((JSONObject) jsonArray.get(i)).optString("lotName"));
                        lo.setBatchCode(((JSONObject) jsonArray.get(i)).optString("batchCode"));
                        lo.setPrizeState(((JSONObject) jsonArray.get(i)).optString("prizeState"));
                        lo.setOrderPrize(((JSONObject) jsonArray.get(i)).optString("orderPrize"));
                        lo.setOrderTime(((JSONObject) jsonArray.get(i)).optString("orderTime"));

                        lo.setWinCode(((JSONObject) jsonArray.get(i)).optString("winCode"));
                        // A 15-character win code becomes six comma-separated pairs, a bar and the
                        // last pair, and the character at index 12 is skipped. E.g. characters
                        // 0-11 "010203040506", any character at 12 and "07" at 13-14 give
                        // "01,02,03,04,05,06|07".
                        if (lo.getWinCode() != null && lo.getWinCode().trim().length() == 15) {
                            StringBuilder formated = new StringBuilder();
                            formated.append(lo.getWinCode().substring(0, 2));
                            formated.append(",");
                            formated.append(lo.getWinCode().substring(2, 4));
                            formated.append(",");
                            formated.append(lo.getWinCode().substring(4, 6));
                            formated.append(",");
                            formated.append(lo.getWinCode().substring(6, 8));
                            formated.append(",");
                            formated.append(lo.getWinCode().substring(8, 10));
                            formated.append(",");
                            formated.append(lo.getWinCode().substring(10, 12));
                            formated.append("|");
                            formated.append(lo.getWinCode().substring(13, 15));

                            lo.setFormattedWinCode(formated.toString());
                        }
                        lo.setBetCode(((JSONObject) jsonArray.get(i)).optString("betCode"));
                        if (lo.getBetCode() != null && lo.getBetCode().trim().length() > 0) {
                            // "~" becomes a comma and "^" is removed before splitting, so
                            // "01,02~03^" gives ["01","02","03"].
                            lo.setNumbers(lo.getBetCode().replace("~", ",").replace("^", "").split(","));
                        }
                        lo.setOpenTime(((JSONObject) jsonArray.get(i)).optString("openTime"));
                        if (lo.getOpenTime() != null && lo.getOpenTime().trim().length() > 0) {
                            try {
                                // openTime is read as epoch milliseconds and formatted as
                                // yyyy-MM-dd in the device time zone; non-numeric text leaves
                                // drawDate null.
                                lo.setDrawDate(new SimpleDateFormat("yyyy-MM-dd").format(
                                            new Date(Long.valueOf(lo.getOpenTime()).longValue())));
                            } catch (Exception e4) {
                                lo.setDrawDate(null);
                            }
                        }
                        lo.setUserPhone(phone);
                        list.add(lo);
                    }
                } //if (result != null)
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return list;

    }

    /**
     * Builds a fresh map per call, so time is the current millisecond count each time. appKey
     * comes from the "appId" entry of the private "dev" preferences and is null if it was never
     * saved.
     */
    public static Map<String, String> buildCommonParams(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("dev", Context.MODE_PRIVATE);
        Map<String, String> params = new HashMap<String, String>();
        // Every request builds these parameters before its address, so baseUrl follows the setting.
        baseUrl = System.getProperty("lottery.api.url", "http://ext.adplatform.example/agent/caipiao");

        params.put("channel", "97");
        params.put("lotNo", "F47104");
        params.put("userPhone", AppUtils.getBoundPhone(context));
        params.put("bi", context.getPackageName());
        params.put("ud", AppUtils.getDeviceId(context));
        params.put("cur", "1");
        params.put("validataCode", "");
        params.put("appKey", prefs.getString("appId", null));
        params.put("osVer", Build.VERSION.RELEASE);
        params.put("system", "0");
        params.put("packageName", AppUtils.getAppName(context));
        params.put("time", (System.currentTimeMillis() + ""));
        params.put("sdkVer", AppUtils.sdkVersion);
        params.put("userId", AppUtils.userId);
        return params;
    }

    /**
     * Does the download and decode on the calling thread. When decoding yields no bitmap,
     * onImageFailed is called; with a null callback nothing is reported.
     */
    public static void loadImage(Context context, String url, int orientation,
                                 ImageCallback callback) {
        InputStream urlStream = AppUtils.openStream(context, url, 5);
        Bitmap bitmap = BitmapFactory.decodeStream(urlStream);
        if (bitmap != null && callback != null) {
            callback.onImageLoaded(bitmap, orientation);
        } else if (callback != null) {
            callback.onImageFailed();
        }
    }

    /**
     * True only when the value under keyName, or under "errorCode" when keyName is null, is
     * exactly the string "1". "0", any other value, a missing key or unparsable JSON all give
     * false.
     */
    public static boolean isSuccess(String response, String keyName) {
        boolean success = false;
        try {
            JSONObject json = new JSONObject(response);
            if (json.optString((keyName == null ? "errorCode" : keyName), null) != null
                    && json.optString((keyName == null ? "errorCode" : keyName), null)
                    .equals("1")) {
                success = true;
            } else if (json.optString(
                    (keyName == null ? "errorCode" : keyName), null) != null
                    && json.optString(
                    (keyName == null ? "errorCode" : keyName), null)
                    .equals("0")) {
                success = false;
            } else {
                success = false;
            }
            String msg = json.optString("message", null);
            String orderId = json.optString("orderId", null);
            String qty = json.optString("qty", null);
            String validataCode = json.optString("validataCode", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;
    }


    /**
     * Serializes every entry as a string property of one JSON object.
     */
    public static String toJson(Map<String, String> params) {
        return new JSONObject(params).toString();
    }


    /**
     * Reads the "win" and "exchange" arrays into one list, win entries first with type 0 and
     * exchange entries after with type 1. A reply that has a "result" key gives an empty list, as
     * does a null response; a JSON error keeps the entries added so far.
     */
    public static List<LotteryOrder> parseRecords(String response) {
        List<LotteryOrder> list = new ArrayList<LotteryOrder>();

        if (response != null) {
            try {
                JSONObject obj = new JSONObject(response);
                if (!obj.has("result")) {
                    JSONArray win = new JSONArray(obj.optString("win", "[]"));
                    for (int i = 0; i < win.length(); i++) {
                        LotteryOrder record = new LotteryOrder();
                        record.setOrderPrize(((JSONObject) win.get(i)).optString("orderPrize"));
                        record.setOrderTime(((JSONObject) win.get(i)).optString("time"));
                        // A missing count becomes 0.
                        record.setCount(Integer.valueOf(((JSONObject) win.get(i)).optInt("count")));
                        record.setUserPhone(((JSONObject) win.get(i)).optString("userPhone"));
                        record.setType(Integer.valueOf(0));
                        list.add(record);
                    }

                    JSONArray exchange = new JSONArray(obj.optString("exchange", "[]"));
                    for (int i = 0; i < exchange.length(); i++) {
                        LotteryOrder record = new LotteryOrder();
                        record.setOrderPrize(((JSONObject) exchange.get(i)).optString("orderPrize"));
                        record.setOrderTime(((JSONObject) exchange.get(i)).optString("time"));
                        record.setCount(Integer.valueOf(((JSONObject) exchange.get(i)).optInt("count")));
                        record.setUserPhone(((JSONObject) exchange.get(i)).optString("userPhone"));
                        record.setType(Integer.valueOf(1));
                        list.add(record);
                    }
                }
            } catch (JSONException e) {
            }
        }
        return list;
    }
}
