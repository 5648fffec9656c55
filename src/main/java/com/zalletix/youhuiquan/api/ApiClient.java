/*
 * Wraps the app's remote calls as static methods. Most of them create a request named after a
 * server method, such as GetGoodsList, against baseUrl and add named parameters. They then hand
 * it, with the shared apiKey, to a new RequestSender and parse the text read back from the
 * envelope as JSON. Results come back either as a raw JSONObject or reshaped into lists of
 * string-keyed maps. getCachedImage, searchNearbyPlaces and getMacAddress leave that pattern: the
 * first downloads images into a folder on external storage, the second queries a place-search web
 * service directly, and the third reads the Wi-Fi MAC. No instance state exists; baseUrl and
 * apiKey, set when the class loads, are the only shared values.
 */
package com.zalletix.youhuiquan.api;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Log;

import com.zalletix.youhuiquan.myView.MyApp;
import com.zalletix.youhuiquan.util.DeviceUtil;
import com.zalletix.youhuiquan.util.FileNameUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.c.a.i;
import org.c.a.k;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApiClient {

    // 接口调用地址
    private static String baseUrl = "http://api.backend.example/";

    // 解密后交给请求发送器
    private static String apiKey = DesCrypto.decrypt("DjWIKFkjLL+cddkj47Rx060D6FrPyW1tiX0J7Pn7sq4t8B2fsPjPovwcl+uOklHZ",
            "@SECRET@");

    /**
     * 获取图片并把图片缓存到本地
     * 
     * @param imageUrl
     * @param myApp
     */
    public static File getCachedImage(String imageUrl, MyApp myApp) throws Exception {
        // Downloads imageUrl into the local cache folder unless a file for it is already there,
        // registers the file with myApp, and returns the File. Callers must expect that the
        // returned file may not exist (see the status check below).
        String fileName = "";

        // The cache folder sits on external storage. If mkdirs cannot create it, nothing fails
        // here; the error only shows later, when FileOutputStream throws while opening the file.
        String dir = Environment.getExternalStorageDirectory() + "/youhuiquancache";
        File fileDir = new File(dir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        // The file name is FileNameUtil.fromUrl(imageUrl) followed by the URL's text from its last
        // dot onward, so ".../b.png" keeps ".png". A URL with no dot at all makes lastIndexOf
        // return -1, and substring(-1) throws StringIndexOutOfBoundsException.
        fileName = FileNameUtil.fromUrl(imageUrl) + imageUrl.substring(imageUrl.lastIndexOf("."));

        File cacheFile = new File(fileDir, fileName);
        // Any existing file counts as a cache hit, whatever its size or age. Only a missing file
        // leads to a download, which is why a partial download must be deleted rather than left
        // behind.
        if (!cacheFile.exists()) {
            URL url = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The five-second limit covers only connecting. No read timeout is set here, so a
            // stalled transfer is bounded only by the connection's default.
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            InputStream inStream = null;
            // For any status other than 200, nothing is written and no exception is thrown. The
            // method still returns cacheFile, which then does not exist on disk, and myApp is not
            // told about it.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                FileOutputStream outStream = new FileOutputStream(cacheFile);
                inStream = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                try {
                    while ((len = inStream.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                } catch (Exception e) {
                    // a cut-off image is not kept, or later calls would take it as cached
                    outStream.close();
                    cacheFile.delete();
                    throw e;
                }
                // Registration happens only after the whole body has been copied. Together with
                // the cache-hit branch below, this means myApp hears of every returned file that
                // actually exists.
                outStream.close();
                inStream.close();
                myApp.addCacheFile(cacheFile);
            }
        } else {
            myApp.addCacheFile(cacheFile);
        }

        return cacheFile;
    }

    /**
     * 获取Banner图片列表
     * 
     * @param myApp
     */
    public static List<Map<String, Object>> getBanners(MyApp myApp) throws Exception {
        // Each server call follows the same steps: build the request for the method name on
        // baseUrl, add parameters, place the request in a new envelope, send it through a new
        // RequestSender to baseUrl plus the name, then read envelope.a() and parse its text.
        String url = "GetBanner";
        i request = new i(baseUrl, url);
        // The same constructor argument 120 and q = true are used for every envelope in this
        // class. Keep them identical if a new call is added.
        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);
        RequestSender requestSender = new RequestSender(apiKey);

        // The send must come before envelope.a() is read; every call method in this class keeps
        // that order.
        requestSender.a(baseUrl + url, envelope);

        // If envelope.a() returns null, toString throws NullPointerException here. The same holds
        // in every method below that converts the reply to text.
        String json = envelope.a().toString();
        Log.i("wo", json);
        List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
        // The reply text must be a JSON array. A JSON object or empty text makes the JSONArray
        // constructor throw JSONException.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            Log.i("wo", "c");
            JSONObject item = array.getJSONObject(i);
            Map<String, Object> map = new HashMap<String, Object>();
            // Each banner image is downloaded synchronously inside the loop, so the call takes
            // longer as the number of banners grows. One failed download throws and loses the
            // whole list. The "file" entry is a File here, whereas getBrands stores the URL string
            // under the same key.
            map.put("file", getCachedImage(item.getString("imageUrl"), myApp));
            map.put("linkUrl", item.getString("linkUrl"));
            mapList.add(map);
        }
        return mapList;
    }

    /**
     * 按关键字和经纬度搜索附近
     * 
     * @param kw
     * @param location
     * @param pageNum
     */
    public static List<Map<String, String>> searchNearbyPlaces(String kw, String location, int pageNum) throws Exception {
        // The endpoint can be replaced through the system property youhuiquan.place.url. The
        // keyword is URL-encoded with the platform default charset. location is inserted as given,
        // for example "39.9,116.4". Radius 2000 and page size 20 are fixed, and pageNum is passed
        // through unchanged.
        String restUrl = System.getProperty("youhuiquan.place.url", "http://api.map.baidu.com/place/v2/search") + "?"
                + "&q="
                + URLEncoder.encode(kw) + "&"
                + "location="
                + location + "&" + "radius=2000&" + "page_num="
                + pageNum
                + "&page_size=20&" + "output=json&" + "ak=YOUR_BAIDU_AK&" + "scope=2&"
                + "filter=industry_type:cater%7Csort_name:distance"; // "|" percent-encoded: a raw one is no valid URL
        URL url = new URL(restUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        InputStream inStream = null;
        ByteArrayOutputStream outStream = null;
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        // Any status other than 200 returns an empty list rather than throwing, so callers cannot
        // tell a failed request from a search with no hits.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            outStream = new ByteArrayOutputStream();
            inStream = conn.getInputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            // The whole body is buffered before parsing. ByteArrayOutputStream.toString decodes it
            // with the platform default charset.
            JSONObject jobj = new JSONObject(outStream.toString());
            // A reply without a "results" entry throws JSONException. The value is read as text
            // and parsed again as an array.
            JSONArray jArr = new JSONArray(jobj.getString("results"));
            for (int i = 0; i < jArr.length(); i++) {
                // The cast assumes every element of the array is an object; any other element type
                // throws ClassCastException.
                JSONObject jo = (JSONObject) jArr.get(i);
                Map<String, String> map = new HashMap<String, String>();
                // optString gives an empty string for a missing field. So a place without an
                // address still gets an entry holding just the label prefix, and the same applies
                // to telephone.
                map.put("name", jo.optString("name"));
                map.put("uid", jo.optString("uid"));
                map.put("address", "地址：" + jo.optString("address"));
                map.put("telephone", "电话:" + jo.optString("telephone"));
                // Unlike the optional text fields, detail_info and location are required. A single
                // result missing either one throws and loses the whole page.
                JSONObject detailInfo = jo.getJSONObject("detail_info");
                JSONObject locationInfo = jo.getJSONObject("location");
                // Stored as latitude, a comma, then longitude, for example lat 39.91 and lng
                // 116.40 give "39.91,116.40". getString throws if either coordinate is missing.
                map.put("location", locationInfo.getString("lat") + "," + locationInfo.getString("lng"));
                map.put("tag", detailInfo.optString("tag", ""));
                // The unit 米 is appended to distance. When distance is absent, the stored value is
                // just "米"; tag falls back to an empty string.
                map.put("distance", detailInfo.optString("distance") + "米");

                result.add(map);
            }
            outStream.close();
            inStream.close();
        }
        return result;
    }

    /**
     * 获得指定品牌商品列表接口
     * 
     * @param userId
     * @param brandId
     * @param myApp
     */
    public static List<List<Map<String, Object>>> getGoodsList(String userId, String brandId, MyApp myApp)
            throws Exception {
        String url = "GetGoodsList";
        i request = new i(baseUrl, url);

        // Sends brandId and userId. The reply must be a JSON array of goods objects, each carrying
        // every field read below; a missing field throws JSONException.
        request.b("brandId", brandId);
        request.b("userId", userId);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        String json = envelope.a().toString();
        JSONArray array = new JSONArray(json);
        List<List<Map<String, Object>>> listGoods = new ArrayList<List<Map<String, Object>>>();
        List<Map<String, Object>> listFO = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> listOR = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < array.length(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            JSONObject item = array.getJSONObject(i);
            map.put("goodsId", item.getString("goodsId"));
            // typeId is stored with ",0" in front, so typeId "3" becomes ",03". getGoodsTypes, by
            // contrast, stores typeId unchanged.
            map.put("typeId", "," + "0" + item.getString("typeId"));
            map.put("title", item.getString("title"));
            map.put("nowPrice", item.getString("nowPrice"));
            map.put("realPrice", item.getString("realPrice"));
            map.put("startTime", item.getString("startTime"));
            map.put("endTime", item.getString("endTime"));
            map.put("startDate", item.getString("startDate"));
            map.put("endDate", item.getString("endDate"));
            map.put("isFavorite", item.getString("isFavorite"));
            map.put("imageSmall", item.getString("imageSmall"));
            map.put("imageLarge", item.getString("imageLarge"));
            // Goods are split by state. Exactly "0" goes to the first list; any other value goes
            // to the second. A missing state throws.
            if ("0".equals(item.getString("state"))) {
                listFO.add(map);
            } else {
                listOR.add(map);
            }

        }
        // The outer list always holds exactly two lists in fixed order: index 0 for state "0" and
        // index 1 for the rest, even when either is empty.
        listGoods.add(listFO);
        listGoods.add(listOR);
        return listGoods;
    }

    /**
     * 获取新手区、推荐区物品接口
     */
    public static JSONObject getNewAndSuggestItems() throws Exception {
        String url = "GetNewAndSuggestItem";
        i request = new i(baseUrl, url);

        // type is sent as the int 0 here, while getSystemMsg and getLucky send the string "0". The
        // reply must be a JSON object; an array would throw JSONException.
        request.b("type", 0);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        String json = envelope.a().toString();
        return new JSONObject(json);
    }

    @SuppressWarnings("deprecation")
    public static JSONObject skipLogin(Activity mainActivity) throws Exception {
        String url = "SkipLogin";
        i request = new i(baseUrl, url);

        request.b("type", 0);
        // Along with type 0, the request carries the device identity: the Wi-Fi MAC from
        // getMacAddress and the IMEI from DeviceUtil. userLogin and checkUser send the same three
        // device fields.
        request.b("mac", getMacAddress(mainActivity));
        request.b("imei", DeviceUtil.getImei(mainActivity));

        // Brand and model are joined with no separator, so brand "B" and model "M1" give "BM1".
        String model = android.os.Build.BRAND;
        model += android.os.Build.MODEL;
        request.b("model", model);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        String json = envelope.a().toString();

        return new JSONObject(json);
    }

    /**
     * 获取分享链接
     * 
     * @param userId
     */
    public static JSONObject getUserSpreadUrl(String userId) throws Exception {
        String url = "GetUserSpreadUrl";
        i request = new i(baseUrl, url);

        // Sends only userId and returns the reply object as parsed, without any field checks.
        request.b("userId", userId);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        String json = envelope.a().toString();
        return new JSONObject(json);
    }

    /**
     * 添加收藏
     * 
     * @param userId
     * @param goodsId
     */
    public static JSONObject favoriteGoods(String userId, String goodsId) throws Exception {
        String url = "FavoriteGoods";
        i request = new i(baseUrl, url);

        // The reply is converted to text with toString before parsing, so its type does not matter
        // as long as that text is a JSON object.
        request.b("userId", userId);
        request.b("goodsId", goodsId);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        Object json = envelope.a();
        return new JSONObject(json.toString());
    }

    /**
     * 用户登录，返回用户数据
     * 
     * @param uid
     * @param password
     * @param mainActivity
     */
    @SuppressWarnings("deprecation")
    public static JSONObject userLogin(String uid, String password, Activity mainActivity) throws Exception {
        String url = "UserLoginNew";
        i request = new i(baseUrl, url);

        // uid and password are sent together with type 0 and the same MAC, IMEI and
        // brand-plus-model fields as skipLogin.
        request.b("uid", uid);
        request.b("password", password);
        request.b("type", 0);
        request.b("mac", getMacAddress(mainActivity));
        request.b("imei", DeviceUtil.getImei(mainActivity));
        String model = android.os.Build.BRAND;
        model += android.os.Build.MODEL;
        request.b("model", model);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        String json = envelope.a().toString();
        return new JSONObject(json);
    }

    /**
     * 用户注册
     * 
     * @param userId
     * @param password
     * @param uid
     */
    public static JSONObject regUser(String userId, String password, String uid) throws Exception {
        String url = "RegUser";
        i request = new i(baseUrl, url);

        // The parameters are added as userId, uid, password, while the method takes (userId,
        // password, uid). Callers must pass the password second.
        request.b("userId", userId);
        request.b("uid", uid);
        request.b("password", password);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        Object json = envelope.a();
        return new JSONObject(json.toString());
    }

    /**
     * 用户忘记密码
     * 
     * @param userId
     * @param uid
     * @param password
     * @param imei
     */
    public static JSONObject findUserPassword(String userId, String uid, String password, String imei) throws Exception {
        String url = "FindUserPassword";
        i request = new i(baseUrl, url);

        // Arguments come as (userId, uid, password, imei). Here the IMEI is supplied by the caller
        // rather than read through DeviceUtil.
        request.b("userId", userId);
        request.b("uid", uid);
        request.b("imei", imei);
        request.b("password", password);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        Object json = envelope.a();
        return new JSONObject(json.toString());
    }

    /**
     * 兑换奖品
     * 
     * @param userId
     * @param account
     * @param name
     * @param score
     * @param password
     */
    public static JSONObject userExchange(String userId, String account, String name, String score, String password)
            throws Exception {
        String url = "UserExchange";
        i request = new i(baseUrl, url);

        // score travels as text exactly as the caller gives it; nothing here checks that it is
        // numeric or within the user's balance.
        request.b("userId", userId);
        request.b("account", account);
        request.b("name", name);
        request.b("score", score);
        request.b("password", password);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        Object json = envelope.a();
        return new JSONObject(json.toString());
    }

    /**
     * 获得公告
     */
    public static String getNotice() throws Exception {
        String url = "GetNotice";
        i request = new i(baseUrl, url);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        Object json = envelope.a();
        // The reply must be a JSON array of objects that each hold a "notice" string.
        JSONArray array = new JSONArray(json.toString());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // Notices are joined, each followed by four spaces, so ["a","b"] gives "a    b    ".
            // An empty array gives an empty string.
            sb.append(item.getString("notice") + "    ");
        }
        return sb.toString();
    }

    /**
     * 获得MAC地址
     * 
     * @param activity
     */
    public static String getMacAddress(Activity activity) {
        // Reads the MAC of the current Wi-Fi connection through WifiManager. The activity is used
        // only to obtain that system service.
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * 获得所有品牌
     * 
     * @param myApp
     */
    public static List<Map<String, Object>> getBrands(MyApp myApp) throws Exception {
        String url = "GetBrand";
        i request = new i(baseUrl, url);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        String json = envelope.a().toString();
        JSONArray array = new JSONArray(json);
        List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < array.length(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            JSONObject item = array.getJSONObject(i);
            // brandId is kept as an Integer from getInt, so a non-numeric brandId throws. "file"
            // holds the image URL string, not a cached File as in getBanners.
            map.put("brandId", item.getInt("brandId"));
            map.put("title", item.getString("title"));
            map.put("file", item.getString("imageUrl"));
            mapList.add(map);
        }
        return mapList;
    }

    /**
     * 获取用户收藏列表
     * 
     * @param userId
     * @param myApp
     */
    public static List<Map<String, Object>> getUserFavorites(String userId, MyApp myApp) throws Exception {
        String url = "GetUserFavorite";
        i request = new i(baseUrl, url);

        // Returns one map per favorite, with the same keys as getGoodsList except typeId.
        // Favorites are not split by state and come back in one flat list.
        request.b("userId", userId);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        String json = envelope.a().toString();
        JSONArray array = new JSONArray(json);
        List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < array.length(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            JSONObject item = array.getJSONObject(i);
            map.put("goodsId", item.getString("goodsId"));
            map.put("title", item.getString("title"));
            map.put("nowPrice", item.getString("nowPrice"));
            map.put("realPrice", item.getString("realPrice"));
            map.put("startTime", item.getString("startTime"));
            map.put("endTime", item.getString("endTime"));
            map.put("startDate", item.getString("startDate"));
            map.put("endDate", item.getString("endDate"));
            map.put("isFavorite", item.getString("isFavorite"));
            map.put("imageSmall", item.getString("imageSmall"));
            map.put("imageLarge", item.getString("imageLarge"));
            mapList.add(map);
        }
        return mapList;
    }

    /**
     * 获取是否中奖信息接口
     * 
     * @param userId
     */
    public static JSONObject getLuckyDay(String userId) throws Exception {
        String url = "GetLuckyDay";
        i request = new i(baseUrl, url);

        // Sends userId with type 0 as an int and returns the parsed reply object unchanged.
        request.b("userId", userId);
        request.b("type", 0);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        String json = envelope.a().toString();

        return new JSONObject(json);
    }

    /**
     * 新用户注册接口
     * 
     * @param imei
     * @param parentId
     */
    public static JSONObject createUser(String imei, String parentId) throws Exception {
        String url = "CreateUser";
        i request = new i(baseUrl, url);

        // The server key is "parentID" with a capital D, unlike the Java parameter parentId. The
        // IMEI comes from the caller.
        request.b("parentID", parentId);
        request.b("imei", imei);
        request.b("type", 0);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        Object json = envelope.a();
        return new JSONObject(json.toString());
    }

    /**
     * 登录
     * 
     * @param userId
     * @param password
     * @param mainActivity
     */
    @SuppressWarnings("deprecation")
    public static JSONObject checkUser(String userId, String password, Activity mainActivity) throws Exception {
        String url = "CheckUser";
        i request = new i(baseUrl, url);

        // Same device fields as userLogin, but the account is identified by userId instead of uid,
        // and the password is added first.
        request.b("password", password);
        request.b("userId", userId);
        request.b("type", 0);
        request.b("mac", getMacAddress(mainActivity));
        request.b("imei", DeviceUtil.getImei(mainActivity));
        String model = android.os.Build.BRAND;
        model += android.os.Build.MODEL;
        request.b("model", model);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        Object json = envelope.a();
        return new JSONObject(json.toString());
    }

    /**
     * 更改用户密码
     * 
     * @param userId
     * @param oldPwd
     * @param newPwd
     */
    public static JSONObject updateUserPassword(String userId, String oldPwd, String newPwd) throws Exception {
        String url = "UpdateUserPassword";
        i request = new i(baseUrl, url);

        // The old password goes under "oldpassword" and the new one under "password", the same key
        // the login and registration calls use.
        request.b("userId", userId);
        request.b("oldpassword", oldPwd);
        request.b("password", newPwd);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        Object json = envelope.a();
        return new JSONObject(json.toString());
    }

    /**
     * 获得分享内容接口
     */
    public static JSONObject getShareContent() throws Exception {
        String url = "GetShareContent";
        // Takes no parameters; the request holds only the method name.
        i request = new i(baseUrl, url);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        Object json = envelope.a();
        return new JSONObject(json.toString());
    }

    /**
     * 用户分享接口
     * 
     * @param userId
     */
    public static JSONObject userShare(String userId) throws Exception {
        String url = "UserShare";
        i request = new i(baseUrl, url);

        // Sends only userId and returns the parsed reply object.
        request.b("userId", userId);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        String json = envelope.a().toString();
        return new JSONObject(json);
    }

    /**
     * 验证用户账号
     * 
     * @param userId
     * @param uid
     * @param imei
     */
    public static JSONObject checkUserUid(String userId, String uid, String imei) throws Exception {
        String url = "CheckUserUid";
        i request = new i(baseUrl, url);

        // Sends userId, uid and imei in that order, with the IMEI supplied by the caller as in
        // findUserPassword.
        request.b("userId", userId);
        request.b("uid", uid);
        request.b("imei", imei);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        Object json = envelope.a();
        return new JSONObject(json.toString());
    }

    /**
     * 获得兑换列表
     */
    public static List<Map<String, String>> getZEItems() throws Exception {
        String url = "GetZEItems";
        i request = new i(baseUrl, url);

        // Each entry must hold title, subTitle, tag and score; all four are required and are
        // stored as strings.
        request.b("type", 0);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        String json = envelope.a().toString();

        JSONArray array = new JSONArray(json);
        List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
        for (int i = 0; i < array.length(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            JSONObject item = array.getJSONObject(i);
            map.put("title", item.getString("title"));
            map.put("subTitle", item.getString("subTitle"));
            map.put("tag", item.getString("tag"));
            map.put("score", item.getString("score"));
            mapList.add(map);
        }
        return mapList;
    }

    /**
     * 获取品牌下的商品类型列表
     * 
     * @param brandId
     */
    public static List<Map<String, String>> getGoodsTypes(String brandId) throws Exception {
        String url = "GetGoodsType";
        i request = new i(baseUrl, url);

        // typeId is stored as it arrives, without the ",0" prefix that getGoodsList adds, so
        // compare the two forms with care.
        request.b("brandId", brandId);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        String json = envelope.a().toString();
        JSONArray array = new JSONArray(json);
        List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
        for (int i = 0; i < array.length(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            JSONObject item = array.getJSONObject(i);
            map.put("typeId", item.getString("typeId"));
            map.put("typeName", item.getString("typeName"));
            mapList.add(map);
        }
        return mapList;
    }

    /**
     * 获得夺宝动态
     */
    public static List<Map<String, String>> getInfo() throws Exception {
        String url = "GetInfo";
        i request = new i(baseUrl, url);

        // Takes no parameters. Each reply entry must have title and content, or JSONException
        // aborts the whole list.
        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        String json = envelope.a().toString();

        JSONArray array = new JSONArray(json);
        List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
        for (int i = 0; i < array.length(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            JSONObject item = array.getJSONObject(i);
            map.put("title", item.getString("title"));
            map.put("content", item.getString("content"));
            mapList.add(map);
        }
        return mapList;
    }

    /**
     * 登录后获取用户信息
     * 
     * @param userId
     */
    public static JSONObject getUser(String userId) throws Exception {
        String url = "GetUser";
        i request = new i(baseUrl, url);

        // Sends only userId and returns the parsed reply object without checks.
        request.b("userId", userId);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        Object json = envelope.a();
        return new JSONObject(json.toString());
    }

    /**
     * 获取系统消息
     */
    public static JSONObject getSystemMsg() throws Exception {
        String url = "GetSyetemMsg";
        i request = new i(baseUrl, url);

        // type is sent as the string "0", not the int 0 used by most other calls. The method name
        // string is sent exactly as written.
        request.b("type", "0");

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        Object json = envelope.a();
        return new JSONObject(json.toString());
    }

    /**
     * 检查应用更新接口
     * 
     * @param localVersion
     */
    public static JSONObject checkAppUpdate(String localVersion) throws Exception {
        String url = "CheckAppUpdate";
        i request = new i(baseUrl, url);

        // The caller's localVersion goes up as given, alongside type 0. The reply object is
        // returned as parsed.
        request.b("type", 0);
        request.b("localVersion", localVersion);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        String json = envelope.a().toString();
        return new JSONObject(json);
    }

    /**
     * 获取用户任务记录
     * 
     * @param userId
     */
    public static List<Map<String, String>> getUserTaskRecords(String userId) throws Exception {
        String url = "GetUserTaskRecore";
        i request = new i(baseUrl, url);

        // Each record must hold title, finishDate and score; all are kept as strings in the order
        // the server returns them.
        request.b("userId", userId);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        String json = envelope.a().toString();

        JSONArray array = new JSONArray(json);
        List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
        for (int i = 0; i < array.length(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            JSONObject item = array.getJSONObject(i);
            map.put("title", item.getString("title"));
            map.put("finishDate", item.getString("finishDate"));
            map.put("score", item.getString("score"));
            mapList.add(map);
        }
        return mapList;
    }

    /**
     * 获取全部兑换积分
     */
    public static JSONObject getAllExchangeScore() throws Exception {
        String url = "GetAllExchangeScore";
        i request = new i(baseUrl, url);

        // Takes no parameters and returns the parsed reply object.
        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        Object json = envelope.a();
        return new JSONObject(json.toString());
    }

    /**
     * 获取用户兑换记录
     * 
     * @param userId
     */
    public static List<Map<String, String>> getUserExchangeRecords(String userId) throws Exception {
        String url = "GetUserExchangeRecore";
        i request = new i(baseUrl, url);

        // Each record must hold exchangeContent, exchangeDate and score. A missing field in any
        // record throws and loses the whole list.
        request.b("userId", userId);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        String json = envelope.a().toString();

        JSONArray array = new JSONArray(json);
        List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
        for (int i = 0; i < array.length(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            JSONObject item = array.getJSONObject(i);
            map.put("exchangeContent", item.getString("exchangeContent"));
            map.put("exchangeDate", item.getString("exchangeDate"));
            map.put("score", item.getString("score"));
            mapList.add(map);
        }
        return mapList;
    }

    /**
     * 验证用户是否已注册
     * 
     * @param userId
     */
    public static JSONObject checkUserReg(String userId) throws Exception {
        String url = "CheckUserReg";
        i request = new i(baseUrl, url);

        // Sends only userId and returns the parsed reply object.
        request.b("userId", userId);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        Object json = envelope.a();
        return new JSONObject(json.toString());
    }

    /**
     * 获取用户中奖信息
     * 
     * @param userId
     */
    public static JSONObject getLucky(String userId) throws Exception {
        String url = "GetLucky";
        i request = new i(baseUrl, url);

        // type is the string "0" here, unlike getLuckyDay, which sends the int 0 under the same
        // key.
        request.b("type", "0");
        request.b("userId", userId);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        Object json = envelope.a();
        return new JSONObject(json.toString());
    }

    /**
     * 检查用户中奖状态
     * 
     * @param userId
     */
    public static JSONObject checkLucky(String userId) throws Exception {
        String url = "CheckLucky";
        i request = new i(baseUrl, url);

        // Sends only userId and returns the reply text parsed as a JSON object.
        request.b("userId", userId);

        k envelope = new k(120);
        envelope.q = true;
        envelope.a(request);

        RequestSender requestSender = new RequestSender(apiKey);
        requestSender.a(baseUrl + url, envelope);

        Object json = envelope.a();
        return new JSONObject(json.toString());
    }
}
