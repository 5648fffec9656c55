/*
 * Stand-in for the DIY offer wall's server (com.belbero.heizfdj). Four addresses, as the SDK's
 * SecretConfig names them: the list (action code 408), the per-package detail files, the "effect"
 * endpoint (install report, action 3; sign-in, action 14) and the quota. It also serves each
 * offer's APK. The catalogue is data/diy/offers.json, the detail files data/diy/<pkid>.js; what
 * each device has earned is kept in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Every /diy/ request goes through one handler, which parses the query and serves the list, quota,
 * effect, detail or APK route while holding the instance's lock, and it answers 404 whenever a
 * route returns null or throws. A device record is created only by the list call, keyed by a hash
 * of did and pkg. Quota and effect accept a request only when its rsd and e match such a record,
 * so list must come first. APK bytes are built once per pkid and cached, so the MD5 given in list
 * and detail matches the file served.
 */
public final class DiyWallServer {
    static final int ACTION_LIST = 408;
    static final int ACTION_INSTALL = 3;
    static final int ACTION_SIGN_IN = 14;

    /** What one device (rsd) has: its eid, the ads credited and the days each ad was signed in. */
    static final class Device {
        final String eid;
        final Set<Integer> credited = new HashSet<>();
        final Map<Integer, String> signedIn = new HashMap<>();

        Device(String eid) {
            this.eid = eid;
        }
    }

    private final String base;
    private final JSONObject catalogue;
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<Integer, byte[]> apks = new HashMap<>();

    private DiyWallServer(String base) throws IOException {
        this.base = base;
        try {
            this.catalogue = new JSONObject(new String(read("offers.json"), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public static void register(HttpServer server, String base) throws IOException {
        final DiyWallServer wall = new DiyWallServer(base);
        server.createContext("/diy/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                wall.handle(exchange);
            }
        });
        System.setProperty("offerwall.list.url", base + "/diy/list");
        System.setProperty("offerwall.detail.url", base + "/diy/detail");
        System.setProperty("offerwall.effect.url", base + "/diy/effect");
        System.setProperty("offerwall.quota.url", base + "/diy/quota");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            synchronized (this) {
                if (path.equals("/diy/list")) {
                    body = utf8(list(q));
                } else if (path.equals("/diy/quota")) {
                    body = utf8(quota(q));
                } else if (path.equals("/diy/effect")) {
                    body = utf8(effect(q));
                } else if (path.startsWith("/diy/detail/") && path.endsWith(".js")) {
                    body = utf8(detail(Integer.parseInt(path.substring(12, path.length() - 3))));
                } else if (path.startsWith("/diy/apk/") && path.endsWith(".apk")) {
                    body = apk(Integer.parseInt(path.substring(9, path.length() - 4)));
                    type = "application/vnd.android.package-archive";
                } else {
                    body = null;
                }
            }
        } catch (Exception e) {
            body = null;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Code 408: one page of offers of the asked type, with url and md5 for dtype 2. */
    private String list(Map<String, String> q) throws Exception {
        if (!String.valueOf(ACTION_LIST).equals(q.get("a"))) {
            return result(1);
        }
        Map<String, String> p = query(decode(q.get("s")));
        int page = Integer.parseInt(p.get("p"));
        int count = Integer.parseInt(p.get("n"));
        int rtype = Integer.parseInt(p.get("rtype"));
        boolean withUrl = "2".equals(p.get("dtype"));
        String rsd = Integer.toHexString((q.get("did") + "|" + q.get("pkg")).hashCode());
        Device device = devices.get(rsd);
        if (device == null) {
            device = new Device("e" + (devices.size() + 1));
            devices.put(rsd, device);
        }
        List<JSONObject> ads = new ArrayList<>();
        JSONArray all = catalogue.getJSONArray("ads");
        for (int i = 0; i < all.length(); i++) {
            JSONObject ad = all.getJSONObject(i);
            if (rtype == 2 && !ad.getString("type").equals("game")
                    || rtype == 3 && !ad.getString("type").equals("app")) {
                continue;
            }
            ads.add(ad);
        }
        if (rtype == 4) {
            Collections.sort(ads, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.optInt("points") - a.optInt("points");
                }
            });
        }
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * count; i < Math.min(ads.size(), page * count); i++) {
            JSONObject ad = ads.get(i);
            int wadid = ad.getInt("wadid");
            boolean credited = device.credited.contains(wadid);
            JSONObject item = new JSONObject();
            for (String key : new String[] {"wadid", "pkid", "pn", "pvc", "adk", "name", "adtxt", "points",
                    "size", "task_steps", "task_alert", "task_open", "etm", "at"}) {
                item.put(key, ad.get(key));
            }
            item.put("siu", "");
            item.put("isr", credited ? 1 : 0);
            // an offer without a timed task is done once its install is credited
            item.put("er", credited && ad.getInt("etm") == 0 ? 1 : 0);
            if (withUrl) {
                item.put("url", apkUrl(ad.getInt("pkid")));
                item.put("md5code", md5(apk(ad.getInt("pkid"))));
            }
            out.put(item);
        }
        JSONObject d = new JSONObject().put("rsd", rsd).put("e", device.eid)
                .put("u", catalogue.getString("unit")).put("ad", out);
        return new JSONObject().put("c", 0).put("ct", System.currentTimeMillis() / 1000).put("d", d).toString();
    }

    /** The quota: il offers a device may earn, it of them earned. */
    private String quota(Map<String, String> q) throws Exception {
        Device device = device(q);
        if (device == null) {
            return result(2);
        }
        JSONObject d = new JSONObject().put("it", device.credited.size()).put("il", catalogue.getInt("limit"));
        return new JSONObject().put("c", 0).put("d", d).toString();
    }

    /**
     * Action 3 credits an installed offer (3: no such offer, 4: its key is wrong, 5: already
     * credited, 6: quota used up). Action 14 signs in to a credited offer once a day (7: not
     * credited, 8: signed in today).
     */
    private String effect(Map<String, String> q) throws Exception {
        Device device = device(q);
        if (device == null) {
            return result(2);
        }
        Map<String, String> p = query(decode(q.get("s")));
        int wadid = Integer.parseInt(p.get("wadid"));
        JSONObject ad = ad(wadid);
        if (ad == null) {
            return result(3);
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (String.valueOf(ACTION_INSTALL).equals(q.get("a"))) {
            if (!ad.getString("adk").equals(p.get("adk"))) {
                return result(4);
            }
            if (device.credited.contains(wadid)) {
                return result(5);
            }
            if (device.credited.size() >= catalogue.getInt("limit")) {
                return result(6);
            }
            device.credited.add(wadid);
            return new JSONObject().put("c", 0).put("d", new JSONObject().put("points", ad.getInt("points"))).toString();
        }
        if (String.valueOf(ACTION_SIGN_IN).equals(q.get("a"))) {
            if (!device.credited.contains(wadid)) {
                return result(7);
            }
            if (today.equals(device.signedIn.get(wadid))) {
                return result(8);
            }
            device.signedIn.put(wadid, today);
            return result(0);
        }
        return result(1);
    }

    /** The package's detail file, with the address and MD5 of its APK. */
    private String detail(int pkid) throws Exception {
        JSONObject ad = null;
        JSONArray all = catalogue.getJSONArray("ads");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("pkid") == pkid) {
                ad = all.getJSONObject(i);
            }
        }
        if (ad == null) {
            return null;
        }
        JSONObject file = new JSONObject(new String(read(pkid + ".js"), StandardCharsets.UTF_8));
        file.getJSONObject("d").put("url", apkUrl(pkid)).put("md5code", md5(apk(pkid)))
                .put("size", ad.getString("size")).put("siu", "");
        return file.toString();
    }

    /** A small APK-shaped zip naming the offer's package and version (the same bytes each time). */
    private byte[] apk(int pkid) throws Exception {
        byte[] bytes = apks.get(pkid);
        if (bytes != null) {
            return bytes;
        }
        JSONArray all = catalogue.getJSONArray("ads");
        for (int i = 0; i < all.length(); i++) {
            JSONObject ad = all.getJSONObject(i);
            if (ad.getInt("pkid") == pkid) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                ZipOutputStream zip = new ZipOutputStream(buffer);
                ZipEntry entry = new ZipEntry("AndroidManifest.txt");
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(utf8("package=" + ad.getString("pn") + "\nversionCode=" + ad.getInt("pvc") + "\n"));
                zip.closeEntry();
                zip.close();
                bytes = buffer.toByteArray();
                apks.put(pkid, bytes);
                return bytes;
            }
        }
        return null;
    }

    private String apkUrl(int pkid) {
        return base + "/diy/apk/" + pkid + ".apk";
    }

    private Device device(Map<String, String> q) {
        Device device = devices.get(q.get("rsd"));
        return device != null && device.eid.equals(q.get("e")) ? device : null;
    }

    private JSONObject ad(int wadid) throws JSONException {
        JSONArray all = catalogue.getJSONArray("ads");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optInt("wadid") == wadid) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static String result(int code) {
        return "{\"c\":" + code + "}";
    }

    private static String decode(String encoded) {
        return new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    private static byte[] utf8(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] read(String name) throws IOException {
        InputStream in = DiyWallServer.class.getResourceAsStream("/standin/data/diy/" + name);
        if (in == null) {
            throw new IOException("no data file " + name);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
