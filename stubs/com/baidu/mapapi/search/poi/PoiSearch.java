/*
 * Stand-in for the Baidu POI search SDK (com.baidu.mapapi.search): place details are asked from the
 * place-search server named by the system property youhuiquan.place.detail.url (the stand-in server
 * sets it), default Baidu's own address.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * On a new thread, fetch() sends a plain HTTP GET with no API key and a 5 s connect timeout, and
 * the result reaches the listener through the main looper; the Baidu SDK instead needs its
 * initializer and the app's key before it will search.
 */
public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Asks the place server in the background; the listener gets the answer on the main thread. */
    public boolean searchPoiDetail(final PoiDetailSearchOption option) {
        if (option == null || option.uid == null) {
            return false;
        }
        new Thread() {
            @Override
            public void run() {
                final PoiDetailResult result = fetch(option.uid);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetPoiDetailResult(result);
                        }
                    }
                });
            }
        }.start();
        return true;
    }

    static PoiDetailResult fetch(String uid) {
        PoiDetailResult result = new PoiDetailResult();
        try {
            String address = System.getProperty("youhuiquan.place.detail.url", "http://api.map.baidu.com/place/v2/detail");
            HttpURLConnection conn = (HttpURLConnection) new URL(address + "?uid=" + URLEncoder.encode(uid, "UTF-8")
                    + "&output=json&scope=2").openConnection();
            conn.setConnectTimeout(5000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONObject answer = new JSONObject(out.toString("UTF-8"));
            JSONObject place = answer.optJSONObject("result");
            if (answer.optInt("status", -1) != 0 || place == null) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                return result;
            }
            result.uid = place.optString("uid");
            result.name = place.optString("name");
            result.address = place.optString("address");
            result.telephone = place.optString("telephone");
            JSONObject location = place.optJSONObject("location");
            if (location != null) {
                result.location = new LatLng(location.optDouble("lat"), location.optDouble("lng"));
            }
            JSONObject info = place.optJSONObject("detail_info");
            result.detailUrl = info == null ? "" : info.optString("detail_url");
        } catch (Exception e) {
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        }
        return result;
    }
}
