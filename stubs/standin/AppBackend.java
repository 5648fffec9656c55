/*
 * Stand-in for the app's SOAP backend (api.ApiClient's 32 operations), its image and APK files and
 * the place search that ApiClient.searchNearbyPlaces and the map's place detail call. Accounts,
 * passwords, registrations, balances, favourites, red packets and records live in memory; the
 * catalogue comes from the data files in standin/data/app/. Money is kept in cents (分).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class AppBackend {

    static final String SOAP_ENV = "http://www.w3.org/2003/05/soap-envelope";

    /** One account on the backend. */
    static final class User {
        final String userId;
        final String imei;
        final String parentId;
        String uid = "";
        String password = "";
        long cents;
        long earnedCents;
        boolean newUserPacket;
        String lastDailyDate = "";
        int dailyStreak;
        String lastShareDate = "";
        final Set<String> favorites = new LinkedHashSet<String>();
        final List<JSONObject> taskRecords = new ArrayList<JSONObject>();
        final List<JSONObject> exchangeRecords = new ArrayList<JSONObject>();

        User(String userId, String imei, String parentId) {
            this.userId = userId;
            this.imei = imei;
            this.parentId = parentId;
        }
    }

    private final String base;
    private final JSONObject app;
    private final JSONObject catalogue;
    private final JSONArray places;
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    /** Cents paid out per day (yyyy-MM-dd), all users. */
    private final Map<String, Long> paidByDay = new HashMap<String, Long>();
    private int nextUserId = 10001;

    AppBackend(String base) throws IOException, JSONException {
        this.base = base;
        app = new JSONObject(read("app.json"));
        catalogue = new JSONObject(read("goods.json"));
        places = new JSONArray(read("places.json"));
    }

    /** Creates the backend's contexts on the server and points the app's settings at them. */
    public static void register(HttpServer server, String base) throws IOException {
        final AppBackend backend;
        try {
            backend = new AppBackend(base);
        } catch (JSONException e) {
            throw new IOException("bad app data file", e);
        }
        server.createContext("/app/service", ex -> backend.soap(ex));
        // Any path under /app/img/ gets status 200 and a generated solid-colour 64x64 PNG. Its hue
        // comes from the low 8 bits of the path's hash. So an image name that matches no file
        // still gets an image here, where a server that stores image files would answer it with
        // 404.
        server.createContext("/app/img/", ex -> send(ex, 200, "image/png", png(ex.getRequestURI().getPath())));
        // Every path and query under /app/apk/ gets the same small zip, which holds only
        // README.txt. An Android package also carries AndroidManifest.xml and compiled code, so
        // the installer cannot install what this stub serves.
        server.createContext("/app/apk/", ex -> send(ex, 200, "application/vnd.android.package-archive", apk()));
        server.createContext("/app/page/", ex -> send(ex, 200, "text/html; charset=utf-8", backend.page(ex)));
        server.createContext("/place/v2/search", ex -> backend.placeSearch(ex));
        server.createContext("/place/v2/detail", ex -> backend.placeDetail(ex));
        System.setProperty("youhuiquan.api.url", base + "/app/service");
        System.setProperty("youhuiquan.place.url", base + "/place/v2/search");
        System.setProperty("youhuiquan.place.detail.url", base + "/place/v2/detail");
    }

    // ---- SOAP 1.2 ----

    private void soap(HttpExchange ex) throws IOException {
        String op;
        Map<String, String> p = new HashMap<String, String>();
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(ex.getRequestBody());
            Element body = (Element) doc.getElementsByTagNameNS(SOAP_ENV, "Body").item(0);
            Element call = firstChild(body);
            op = call.getLocalName();
            for (Element e = firstChild(call); e != null; e = next(e)) {
                p.put(e.getLocalName(), e.getTextContent());
            }
        } catch (Exception e) {
            fault(ex, "Sender", "bad SOAP request: " + e);
            return;
        }
        String json;
        try {
            synchronized (this) {
                json = answer(op, p);
            }
        } catch (Exception e) {
            fault(ex, "Receiver", op + ": " + e);
            return;
        }
        if (json == null) {
            fault(ex, "Sender", "unknown operation " + op);
            return;
        }
        String ns = "http://api.backend.example/";
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV
                + "\"><soap:Body><" + op + "Response xmlns=\"" + ns + "\"><" + op + "Result>" + escape(json)
                + "</" + op + "Result></" + op + "Response></soap:Body></soap:Envelope>";
        send(ex, 200, "application/soap+xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void fault(HttpExchange ex, String code, String reason) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV
                + "\"><soap:Body><soap:Fault><soap:Code><soap:Value>soap:" + code
                + "</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"en\">" + escape(reason)
                + "</soap:Text></soap:Reason></soap:Fault></soap:Body></soap:Envelope>";
        send(ex, 500, "application/soap+xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** The JSON text answering one operation, or null for an unknown one. */
    String answer(String op, Map<String, String> p) throws JSONException {
        User u = users.get(str(p, "userId"));
        switch (op) {
        case "CreateUser": {
            User user = byImei(str(p, "imei"), str(p, "parentID").trim());
            return msg("Information", "创建成功").put("userId", user.userId).toString();
        }
        case "SkipLogin": {
            if (str(p, "imei").isEmpty()) {
                return msg("Warn", "无法识别设备").toString();
            }
            return msg("UserId", byImei(str(p, "imei"), "").userId).toString();
        }
        case "UserLoginNew":
        case "CheckUser": {
            User user = "CheckUser".equals(op) ? u : byAccount(str(p, "uid"));
            boolean ok = user != null && !user.password.isEmpty() && user.password.equals(str(p, "password"));
            JSONObject o = new JSONObject().put("Result", ok).put("Message", ok ? "登录成功" : "账号或密码错误");
            return o.put("userId", ok ? user.userId : "").put("password", ok ? user.password : "").toString();
        }
        case "CheckUserReg":
            return new JSONObject().put("reg", u != null && !u.uid.isEmpty() ? "1" : "0")
                    .put("uid", u == null ? "" : u.uid).toString();
        case "RegUser": {
            String uid = str(p, "uid");
            String pw = str(p, "password");
            if (u == null) {
                return msg("Warn", "用户不存在").toString();
            } else if (!u.uid.isEmpty()) {
                return msg("Warn", "您已完善过资料").toString();
            } else if (uid.isEmpty() || pw.isEmpty()) {
                return msg("Warn", "手机号和密码不能为空").toString();
            } else if (byAccount(uid) != null) {
                return msg("Warn", "该手机号已被注册").toString();
            }
            u.uid = uid;
            u.password = pw;
            return msg("Information", "资料完善成功").put("password", pw).toString();
        }
        case "UpdateUserPassword": {
            String pw = str(p, "password");
            if (u == null || u.password.isEmpty() || !u.password.equals(str(p, "oldpassword"))) {
                return msg("Warn", "原始密码错误").toString();
            } else if (pw.isEmpty()) {
                return msg("Warn", "新密码不能为空").toString();
            }
            u.password = pw;
            return msg("Information", "密码修改成功").put("password", pw).toString();
        }
        case "CheckUserUid":
        case "FindUserPassword": {
            User owner = byPhone(str(p, "uid"));
            if (owner == null) {
                return msg("Warn", "该手机号未注册").toString();
            } else if (!owner.imei.equals(str(p, "imei")) && owner != u) {
                return msg("Warn", "该手机号不是在本机注册的").toString();
            } else if ("CheckUserUid".equals(op)) {
                return msg("Information", "验证成功，请设置新密码").toString();
            } else if (str(p, "password").isEmpty()) {
                return msg("Warn", "密码不能为空").toString();
            }
            owner.password = str(p, "password");
            return msg("Information", "密码重设成功").put("password", owner.password).toString();
        }
        case "GetUser":
            if (u == null) {
                return msg("Warn", "用户不存在").toString();
            }
            return new JSONObject().put("userId", u.userId).put("nowScore", yuan(u.cents))
                    .put("exchangeScore", yuan(u.earnedCents)).toString();
        case "GetAllExchangeScore": {
            Long paid = paidByDay.get(day(0));
            return new JSONObject().put("totalscore", yuan(paid == null ? 0 : paid)).toString();
        }
        case "CheckLucky":
            return new JSONObject().put("Result", u == null || u.newUserPacket).toString();
        case "GetLucky": {
            if (u == null) {
                return msg("Warn", "用户不存在").toString();
            } else if (u.newUserPacket) {
                return msg("Warn", "您已经领过新手红包了").toString();
            }
            u.newUserPacket = true;
            long c = app.getLong("newUserPacketCents");
            credit(u, "新手红包", c);
            return msg("Information", "恭喜您获得新手红包" + yuan(c) + "元").toString();
        }
        case "GetLuckyDay": {
            if (u == null) {
                return msg("Warn", "用户不存在").toString();
            } else if (day(0).equals(u.lastDailyDate)) {
                return msg("Warn", "今天的红包已经领过了，明天再来吧").toString();
            } else if (!day(0).equals(u.lastShareDate)) {
                // the day's packet opens after the day's task (sharing)
                return msg("OpenOther", "今天还没有完成任务，完成任务后再来领取红包吧").toString();
            }
            JSONArray amounts = app.getJSONArray("dailyPacketCents");
            // days in a row, 1..7, then a new week
            int streak = day(-1).equals(u.lastDailyDate) ? u.dailyStreak % amounts.length() : 0;
            u.dailyStreak = streak + 1;
            u.lastDailyDate = day(0);
            long c = amounts.getLong(streak);
            credit(u, "每日红包第" + u.dailyStreak + "天", c);
            return msg("Information", String.valueOf(c)).put("Day", u.dailyStreak).toString();
        }
        case "UserShare": {
            if (u == null) {
                return msg("Warn", "用户不存在").toString();
            } else if (day(0).equals(u.lastShareDate)) {
                return msg("Warn", "今天已经分享过了，明天再来吧").toString();
            }
            u.lastShareDate = day(0);
            long c = app.getLong("shareRewardCents");
            credit(u, "分享赚钱", c);
            return msg("Information", "分享成功，获得" + yuan(c) + "元").toString();
        }
        case "UserExchange":
            return exchange(u, p).toString();
        case "GetUserTaskRecore":
            return records(u == null ? null : u.taskRecords);
        case "GetUserExchangeRecore":
            return records(u == null ? null : u.exchangeRecords);
        case "GetUserSpreadUrl":
            if (u == null) {
                return msg("Warn", "用户不存在").toString();
            }
            return new JSONObject().put("turl", base + "/app/page/download?parent=" + u.userId)
                    .put("durl", base + "/app/apk/youhuiquan.apk?parent=" + u.userId).toString();
        case "GetShareContent": {
            JSONObject s = app.getJSONObject("share");
            return new JSONObject().put("title", s.getString("title")).put("content", s.getString("content"))
                    .put("url", base + s.getString("url")).toString();
        }
        case "GetSyetemMsg": {
            JSONObject m = app.optJSONObject("systemMsg");
            JSONObject o = new JSONObject().put("result", m != null);
            return m == null ? o.toString() : o.put("title", m.getString("title")).put("content", m.getString("content")).toString();
        }
        case "CheckAppUpdate": {
            JSONObject up = app.getJSONObject("update");
            boolean newer = compareVersions(up.getString("version"), str(p, "localVersion")) > 0;
            return new JSONObject().put("update", newer).put("version", up.getString("version"))
                    .put("url", base + up.getString("apk")).put("content", up.getString("content")).toString();
        }
        case "GetNewAndSuggestItem":
            return app.getJSONObject("newAndSuggest").toString();
        case "GetZEItems":
            return app.getJSONArray("zeItems").toString();
        case "GetNotice": {
            JSONArray out = new JSONArray();
            JSONArray notices = app.getJSONArray("notices");
            for (int i = 0; i < notices.length(); i++) {
                out.put(new JSONObject().put("notice", notices.getString(i)));
            }
            return out.toString();
        }
        case "GetInfo":
            return app.getJSONArray("info").toString();
        case "GetBanner": {
            JSONArray out = new JSONArray();
            JSONArray banners = app.getJSONArray("banners");
            for (int i = 0; i < banners.length(); i++) {
                JSONObject b = banners.getJSONObject(i);
                out.put(new JSONObject().put("imageUrl", base + b.getString("image"))
                        .put("linkUrl", base + b.getString("link")));
            }
            return out.toString();
        }
        case "GetBrand": {
            JSONArray out = new JSONArray();
            JSONArray brands = catalogue.getJSONArray("brands");
            for (int i = 0; i < brands.length(); i++) {
                JSONObject b = brands.getJSONObject(i);
                out.put(new JSONObject().put("brandId", b.getInt("brandId")).put("title", b.getString("title"))
                        .put("imageUrl", base + b.getString("image")));
            }
            return out.toString();
        }
        case "GetGoodsType": {
            JSONArray out = new JSONArray().put(new JSONObject().put("typeId", "0").put("typeName", "全部"));
            JSONArray brands = catalogue.getJSONArray("brands");
            for (int i = 0; i < brands.length(); i++) {
                if (String.valueOf(brands.getJSONObject(i).getInt("brandId")).equals(str(p, "brandId"))) {
                    JSONArray types = brands.getJSONObject(i).getJSONArray("types");
                    for (int t = 0; t < types.length(); t++) {
                        out.put(types.getJSONObject(t));
                    }
                }
            }
            return out.toString();
        }
        case "GetGoodsList": {
            JSONArray out = new JSONArray();
            JSONArray goods = catalogue.getJSONArray("goods");
            for (int i = 0; i < goods.length(); i++) {
                JSONObject g = goods.getJSONObject(i);
                if (String.valueOf(g.getInt("brandId")).equals(str(p, "brandId"))) {
                    out.put(goodsRow(g, u));
                }
            }
            return out.toString();
        }
        case "FavoriteGoods": {
            String goodsId = str(p, "goodsId");
            if (u == null || goods(goodsId) == null) {
                return msg("Error", "收藏失败").toString();
            } else if (u.favorites.remove(goodsId)) {
                return msg("Warn", "已取消收藏").toString();
            }
            u.favorites.add(goodsId);
            return msg("Information", "收藏成功").toString();
        }
        case "GetUserFavorite": {
            if (u == null || u.favorites.isEmpty()) {
                return msg("Warn", "没有收藏").toString();
            }
            JSONArray out = new JSONArray();
            for (String id : u.favorites) {
                JSONObject row = goodsRow(goods(id), u);
                row.remove("typeId");
                row.remove("state");
                out.put(row);
            }
            return out.toString();
        }
        default:
            return null;
        }
    }

    private JSONObject exchange(User u, Map<String, String> p) throws JSONException {
        if (u == null) {
            return msg("Warn", "用户不存在");
        } else if (u.uid.isEmpty()) {
            return msg("Warn", "请先完善资料");
        } else if (!u.password.equals(str(p, "password"))) {
            return msg("Warn", "密码错误");
        } else if (str(p, "account").isEmpty() || str(p, "name").isEmpty()) {
            return msg("Warn", "支付宝账号和开户名不能为空");
        }
        int yuan;
        try {
            yuan = Integer.parseInt(str(p, "score"));
        } catch (NumberFormatException e) {
            return msg("Warn", "兑换金额不正确");
        }
        JSONArray allowed = app.getJSONArray("exchangeYuan");
        boolean ok = false;
        for (int i = 0; i < allowed.length(); i++) {
            ok |= allowed.getInt(i) == yuan;
        }
        long cents = yuan * 100L;
        if (!ok) {
            return msg("Warn", "兑换金额不正确");
        } else if (u.cents < cents) {
            return msg("Warn", "余额不足，当前余额" + yuan(u.cents) + "元");
        }
        u.cents -= cents;
        Long paid = paidByDay.get(day(0));
        paidByDay.put(day(0), (paid == null ? 0 : paid) + cents);
        u.exchangeRecords.add(0, new JSONObject()
                .put("exchangeContent", "支付宝提现" + yuan + "元（" + str(p, "account") + " " + str(p, "name") + "）")
                .put("exchangeDate", now()).put("score", yuan(cents)));
        return msg("Information", "兑换申请已提交，" + yuan + "元将转入您的支付宝");
    }

    private User byImei(String imei, String parentId) {
        for (User user : users.values()) {
            if (user.imei.equals(imei)) {
                return user;
            }
        }
        User user = new User(String.valueOf(nextUserId++), imei, parentId);
        users.put(user.userId, user);
        return user;
    }

    private User byPhone(String uid) {
        for (User user : users.values()) {
            if (!uid.isEmpty() && user.uid.equals(uid)) {
                return user;
            }
        }
        return null;
    }

    /** The user whose phone (uid) or userId is the given account. */
    private User byAccount(String account) {
        User user = byPhone(account);
        return user != null ? user : users.get(account);
    }

    private void credit(User u, String title, long cents) throws JSONException {
        u.cents += cents;
        u.earnedCents += cents;
        u.taskRecords.add(0, new JSONObject().put("title", title).put("finishDate", now()).put("score", yuan(cents)));
    }

    private JSONObject goods(String goodsId) throws JSONException {
        JSONArray goods = catalogue.getJSONArray("goods");
        for (int i = 0; i < goods.length(); i++) {
            if (goods.getJSONObject(i).getString("goodsId").equals(goodsId)) {
                return goods.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject goodsRow(JSONObject g, User u) throws JSONException {
        JSONObject row = new JSONObject();
        for (String key : Arrays.asList("goodsId", "typeId", "title", "nowPrice", "realPrice", "startTime", "endTime",
                "startDate", "endDate", "state")) {
            row.put(key, g.getString(key));
        }
        String id = g.getString("goodsId");
        row.put("isFavorite", u != null && u.favorites.contains(id) ? "1" : "0");
        row.put("imageSmall", base + "/app/img/goods" + id + "_s.png");
        row.put("imageLarge", base + "/app/img/goods" + id + "_l.png");
        return row;
    }

    /** The rows, or (as for favourites) a non-array message when there are none. */
    private static String records(List<JSONObject> rows) throws JSONException {
        return rows == null || rows.isEmpty() ? msg("Warn", "没有记录").toString() : new JSONArray(rows).toString();
    }

    private static JSONObject msg(String type, String message) throws JSONException {
        return new JSONObject().put("Type", type).put("Message", message);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(num(x, i), num(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int num(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String yuan(long cents) {
        return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }

    /** The date offset by the given number of days, yyyy-MM-dd. */
    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(new Date().getTime() + offset * 86400000L));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    // ---- place search ----

    private void placeSearch(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        JSONObject out = new JSONObject();
        try {
            String[] loc = str(q, "location").split(",");
            double lat;
            double lng;
            try {
                lat = Double.parseDouble(loc[0]);
                lng = Double.parseDouble(loc[1]);
            } catch (RuntimeException e) {
                out.put("status", 2).put("message", "Parameter Invalid").put("results", new JSONArray());
                sendJson(ex, out);
                return;
            }
            int radius = q.containsKey("radius") ? Integer.parseInt(q.get("radius")) : 2000;
            int pageNum = q.containsKey("page_num") ? Integer.parseInt(q.get("page_num")) : 0;
            int pageSize = q.containsKey("page_size") ? Integer.parseInt(q.get("page_size")) : 10;
            String kw = str(q, "q");
            List<JSONObject> hits = new ArrayList<JSONObject>();
            for (int i = 0; i < places.length(); i++) {
                JSONObject pl = places.getJSONObject(i);
                long d = Math.round(distance(lat, lng, pl.getDouble("lat"), pl.getDouble("lng")));
                if ((pl.getString("name").contains(kw) || pl.getString("tag").contains(kw)) && d <= radius) {
                    hits.add(placeRow(pl).put("detail_info", new JSONObject().put("tag", pl.getString("tag"))
                            .put("distance", d)));
                }
            }
            hits.sort((a, b) -> Long.compare(a.optJSONObject("detail_info").optLong("distance"),
                    b.optJSONObject("detail_info").optLong("distance")));
            JSONArray results = new JSONArray();
            for (int i = pageNum * pageSize; i < Math.min(hits.size(), (pageNum + 1) * pageSize); i++) {
                results.put(hits.get(i));
            }
            out.put("status", 0).put("message", "ok").put("total", hits.size()).put("results", results);
        } catch (JSONException | NumberFormatException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        sendJson(ex, out);
    }

    private void placeDetail(HttpExchange ex) throws IOException {
        String uid = str(query(ex), "uid");
        JSONObject out = new JSONObject();
        try {
            for (int i = 0; i < places.length(); i++) {
                JSONObject pl = places.getJSONObject(i);
                if (pl.getString("uid").equals(uid)) {
                    out.put("status", 0).put("message", "ok").put("result", placeRow(pl).put("detail_info",
                            new JSONObject().put("tag", pl.getString("tag"))
                                    .put("detail_url", base + "/app/page/place-" + uid)));
                    sendJson(ex, out);
                    return;
                }
            }
            out.put("status", 2).put("message", "not found");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        sendJson(ex, out);
    }

    private static JSONObject placeRow(JSONObject pl) throws JSONException {
        return new JSONObject().put("name", pl.getString("name")).put("uid", pl.getString("uid"))
                .put("address", pl.getString("address")).put("telephone", pl.getString("telephone"))
                .put("location", new JSONObject().put("lat", pl.getDouble("lat")).put("lng", pl.getDouble("lng")));
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    // ---- files ----

    /** A page for the web view: the banner's page, or the download page with the APK link. */
    private byte[] page(HttpExchange ex) {
        String name = ex.getRequestURI().getPath().substring("/app/page/".length());
        String html = "<html><head><meta charset=\"utf-8\"><title>" + escape(name) + "</title></head><body><h1>"
                + escape(name) + "</h1><p><a href=\"" + base + "/app/apk/youhuiquan.apk\">下载客户端</a></p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    /** A solid 64x64 PNG whose colour follows the file name, so different images tell apart. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A placeholder package file: a zip holding one text entry. */
    static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("README.txt"));
        zip.write("placeholder package served by the stand-in".getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }

    // ---- helpers ----

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static void sendJson(HttpExchange ex, JSONObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String read(String file) throws IOException {
        InputStream in = AppBackend.class.getResourceAsStream("/standin/data/app/" + file);
        if (in == null) {
            throw new IOException("missing data file " + file);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1;) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Element firstChild(Node e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element next(Element e) {
        for (Node n = e.getNextSibling(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
