/*
 * Stand-in for the points wall's ad server (com.lanvivia.wall). It serves the ad list page by page
 * (the ads of a tab not yet in the request's shown list "la"; "co" is how many are still to come;
 * the reward unit is the SDK type's: gold for the points wall, lottery coins for the lottery wall),
 * records the batch and event reports, credits an ad's reward to the device when the ad's app is
 * first opened (open report; on the lottery wall, sdkType 3, also to the lottery agent's coins of
 * the app and user, the balance the mall spends), and answers the points query with the device's
 * balance, encoded as CoinFormatter decodes it. It also serves the icons (solid placeholders),
 * each ad's APK (a small zip made for its package) and the web offers' pages. The catalogue is
 * data/wall/ads.json.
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class WallAdServer {
    private static final String[] EVENTS = {"report", "click", "download", "download/start",
            "download/finish", "open"};
    private static WallAdServer current;

    private final String base;
    private final JSONObject catalogue;
    /** Every report received: its kind ("report", "open", …) and its query values. */
    private final List<Map<String, String>> reports = new ArrayList<>();
    /** Per device id: the ads whose reward it was credited, in order. */
    private final Map<String, List<JSONObject>> credited = new HashMap<>();

    private WallAdServer(String base) throws IOException {
        this.base = base;
        try {
            catalogue = new JSONObject(new String(read("ads.json"), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public static void register(HttpServer server, String base) throws IOException {
        final WallAdServer wall = new WallAdServer(base);
        current = wall;
        server.createContext("/wall/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                wall.handle(exchange);
            }
        });
        System.setProperty("wall.api.url", base + "/wall");
    }

    /** The reports of one kind the running stand-in has received, oldest first. */
    public static List<Map<String, String>> reports(String kind) {
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (current) {
            for (Map<String, String> report : current.reports) {
                if (kind.equals(report.get("kind"))) {
                    found.add(report);
                }
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/wall/".length());
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String type = "application/json; charset=utf-8";
        byte[] body = null;
        try {
            synchronized (this) {
                if (path.equals("ad/list")) {
                    body = utf8(list(q));
                } else if (path.equals("ad/points")) {
                    body = utf8(points(q.get("body")));
                } else if (path.startsWith("ad/") && Arrays.asList(EVENTS).contains(path.substring(3))) {
                    body = utf8(report(path.substring(3), q));
                } else if (path.startsWith("img/")) {
                    body = ad("icon", path.substring(4)) == null ? null : AppBackend.png(path.substring(4));
                    type = "image/png";
                } else if (path.startsWith("apk/")) {
                    body = apk(ad("apk", path.substring(4)));
                    type = "application/vnd.android.package-archive";
                } else if (path.startsWith("web/")) {
                    JSONObject ad = ad("web", path.substring(4));
                    body = ad == null ? null : utf8("<html><body><h1>" + ad.getString("title")
                            + "</h1><p>" + ad.getString("task") + "</p></body></html>");
                    type = "text/html; charset=utf-8";
                }
            }
        } catch (Exception e) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        AppBackend.send(exchange, 200, type, body);
    }

    /** The next page of the tab "awpti": its ads whose ids are not in the shown list "la". */
    private String list(Map<String, String> q) throws JSONException {
        int tab = q.containsKey("awpti") ? Integer.parseInt(q.get("awpti")) : 1;
        Set<String> shown = new HashSet<>(Arrays.asList(String.valueOf(q.get("la")).split(",")));
        JSONArray all = catalogue.getJSONArray("ads");
        int total = 0;
        List<JSONObject> left = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject ad = all.getJSONObject(i);
            if (ad.getInt("tab") == tab) {
                total++;
                if (!shown.contains(String.valueOf(ad.getInt("id")))) {
                    left.add(ad);
                }
            }
        }
        if (left.isEmpty()) {
            return new JSONObject().put("res", 0).put("mg", "no suitable ad").toString();
        }
        List<JSONObject> page = left.subList(0, Math.min(catalogue.getInt("pageSize"), left.size()));
        JSONArray ads = new JSONArray();
        for (JSONObject ad : page) {
            String link = ad.has("apk") ? base + "/wall/apk/" + ad.getString("apk")
                    : base + "/wall/web/" + ad.getString("web");
            ads.put(new JSONObject().put("adi", "ad_" + ad.getInt("id")).put("ai", String.valueOf(ad.getInt("id")))
                    .put("giu", base + "/wall/img/").put("aic", ad.getString("icon"))
                    .put("awpti", ad.getInt("awpti")).put("at", ad.getInt("at"))
                    .put("al", catalogue.getJSONObject("unit").getString(String.valueOf(q.get("st")))).put("ati", ad.getString("title"))
                    .put("ast", ad.getString("summary")).put("ate", ad.getString("task"))
                    .put("adl", link).put("dan", ad.getString("name")).put("dpn", ad.getString("package"))
                    .put("das", ad.getString("size")).put("dav", ad.getString("version"))
                    .put("daa", ad.getString("author")).put("dad", ad.getString("details"))
                    .put("ara", ad.getInt("reward")));
        }
        return new JSONObject().put("res", 1).put("co", left.size() - page.size()).put("mad", total)
                .put("ad", ads).toString();
    }

    /**
     * Records a report; the first open of an ad's app credits its reward to the device "ud", and on
     * the lottery wall (st 3) to the agent's coins of the app "aid" and user "userId" too.
     */
    private String report(String kind, Map<String, String> q) throws JSONException {
        Map<String, String> report = new LinkedHashMap<>(q);
        report.put("kind", kind);
        reports.add(report);
        if (kind.equals("open")) {
            JSONObject ad = ad("id", String.valueOf(q.get("adi")).replace("ad_", ""));
            List<JSONObject> earned = credited.get(q.get("ud"));
            if (earned == null) {
                earned = new ArrayList<>();
                credited.put(q.get("ud"), earned);
            }
            if (ad != null && ad.getInt("reward") > 0 && !earned.contains(ad)) {
                earned.add(ad);
                if ("3".equals(q.get("st"))) {
                    LotteryAgent.credit(q.get("aid") + "/" + q.get("userId"), ad.getInt("reward"));
                }
            }
        }
        return new JSONObject().put("res", 1).toString();
    }

    /** The balance of the device named in the encoded body, and the ads it was earned by. */
    private String points(String body) throws JSONException {
        JSONObject request;
        try {
            request = new JSONObject(new String(Base64.getUrlDecoder().decode(body), StandardCharsets.UTF_8));
        } catch (RuntimeException | JSONException e) {
            return new JSONObject().put("res", 0).put("msg", "请求格式错误").toString();
        }
        List<JSONObject> earned = credited.get(request.optString("ud", null));
        int balance = 0;
        JSONArray items = new JSONArray();
        if (earned != null) {
            for (JSONObject ad : earned) {
                balance += ad.getInt("reward");
                items.put(new JSONObject().put("name", ad.getString("name")).put("point", String.valueOf(ad.getInt("reward"))));
            }
        }
        return new JSONObject().put("res", 1).put("sp", items.length()).put("qty", LotteryAgent.encode(String.valueOf(balance)))
                .put("msg", "").put("pi", items.toString()).toString();
    }

    /** An APK stand-in for the ad's app: a zip holding a manifest that names its package. */
    private static byte[] apk(JSONObject ad) throws IOException, JSONException {
        if (ad == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(utf8("<manifest package=\"" + ad.getString("package") + "\"/>"));
        zip.close();
        return bytes.toByteArray();
    }

    private JSONObject ad(String key, String value) throws JSONException {
        JSONArray all = catalogue.getJSONArray("ads");
        for (int i = 0; i < all.length(); i++) {
            if (value.equals(all.getJSONObject(i).optString(key))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (IllegalArgumentException | IOException e) {
                        q.put(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
            }
        }
        return q;
    }

    private static byte[] read(String file) throws IOException {
        InputStream in = WallAdServer.class.getResourceAsStream("/standin/data/wall/" + file);
        if (in == null) {
            throw new IOException("no " + file);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
