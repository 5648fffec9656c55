/*
 * Stand-in for the Talrozo offer server (cn.talrozo). Under /api.php/Index/: init gives each app key, device and
 * user a uid; applist is the offer page, its ads (data/talrozo/ads.tsv) linked as talrozo: links that
 * TalrozoOffersActivity handles, each with a one-time token; adcomplete credits an ad once per uid; totalscore,
 * awardscore and consumescore keep a points ledger per uid in memory (spending more than the balance is refused).
 * Every request carries sign = MD5 hex of the query after "sign=..&", as TalrozoHttpManage.getSigniture makes it.
 * /talrozo/apk/<aid> serves the ad's APK file (a small zip naming its package). Sets talrozo.api.url.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class TalrozoServer {
    private static final String UNIT = "积分";

    private final String base;
    private final Map<String, String[]> ads = new LinkedHashMap<>();   // aid -> appname, package, award, exp
    private final Map<String, String> uids = new HashMap<>();          // appkey|device|user -> uid
    private final Map<String, Integer> ledger = new HashMap<>();       // uid -> points
    private final Map<String, String[]> tokens = new HashMap<>();      // token -> uid, aid, expcount
    private final Set<String> done = new HashSet<>();                  // uid|aid of completed ads

    private TalrozoServer(String base) throws IOException {
        this.base = base;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                TalrozoServer.class.getResourceAsStream("/standin/data/talrozo/ads.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (line.startsWith("#") || line.trim().isEmpty()) continue;
                String[] f = line.split("\t");
                ads.put(f[0], new String[] {f[1], f[2], f[3], f[4]});
            }
        }
    }

    public static void register(HttpServer server, String base) throws IOException {
        TalrozoServer talrozo = new TalrozoServer(base);
        server.createContext("/api.php/Index/", talrozo::api);
        server.createContext("/talrozo/apk/", talrozo::apk);
        System.setProperty("talrozo.api.url", base);
    }

    private synchronized void api(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/api.php/Index/".length());
        String raw = ex.getRequestURI().getRawQuery();
        Map<String, String> q = query(raw);
        int amp = raw == null ? -1 : raw.indexOf('&');
        if (amp < 0 || !raw.startsWith("sign=") || !md5(raw.substring(amp + 1)).equals(q.get("sign"))) {
            send(ex, "application/json", error(401, "签名错误"));
            return;
        }
        if (name.equals("init")) {
            String key = q.get("appkey") + "|" + q.get("imei") + "|" + q.get("param0");
            String uid = uids.computeIfAbsent(key, k -> "tz" + (10000 + uids.size()));
            ledger.putIfAbsent(uid, 0);
            send(ex, "application/json", "{\"status\":200,\"uid\":\"" + uid + "\"}");
            return;
        }
        String uid = q.get("uid");
        if (!ledger.containsKey(uid)) {
            send(ex, "application/json", error(404, "用户不存在"));
            return;
        }
        int total = ledger.get(uid);
        int score = parse(q.get("score"));
        switch (name) {
            case "applist":
                send(ex, "text/html; charset=utf-8", page(uid, total));
                return;
            case "totalscore":
                send(ex, "application/json", "{\"status\":200,\"totalscore\":" + total + ",\"unit\":\"" + UNIT + "\"}");
                return;
            case "awardscore":
                if (score <= 0) {
                    send(ex, "application/json", error(400, "积分必须大于0"));
                    return;
                }
                ledger.put(uid, total + score);
                send(ex, "application/json", "{\"status\":200,\"totalscore\":" + (total + score) + ",\"award\":" + score
                        + ",\"unit\":\"" + UNIT + "\"}");
                return;
            case "consumescore":
                if (score <= 0 || score > total) {
                    send(ex, "application/json", score <= 0 ? error(400, "积分必须大于0") : error(403, UNIT + "不足"));
                    return;
                }
                ledger.put(uid, total - score);
                send(ex, "application/json", "{\"status\":200,\"totalscore\":" + (total - score) + ",\"consume\":" + score
                        + ",\"unit\":\"" + UNIT + "\"}");
                return;
            case "adcomplete":
                String[] t = tokens.get(q.get("token"));
                if (t == null || !t[0].equals(uid) || !t[1].equals(q.get("adid")) || !t[2].equals(q.get("expcount"))
                        || !done.add(uid + "|" + t[1])) {
                    send(ex, "application/json", error(403, "任务无效或已完成"));
                    return;
                }
                tokens.remove(q.get("token"));
                String[] ad = ads.get(t[1]);
                int award = Integer.parseInt(ad[2]);
                ledger.put(uid, total + award);
                send(ex, "application/json", "{\"status\":200,\"totalscore\":" + (total + award) + ",\"award\":" + award
                        + ",\"unit\":\"" + UNIT + "\",\"appid\":\"" + t[1] + "\",\"appname\":\"" + ad[0] + "\"}");
                return;
            default:
                send(ex, "application/json", error(404, "no such call: " + name));
        }
    }

    /** The offer page: the balance, then each ad; ads not yet done link to a talrozo: link with a fresh token. */
    private String page(String uid, int total) throws IOException {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Talrozo</title></head><body>\n<p>")
                .append(UNIT).append(": ").append(total).append("</p>\n<ul>\n");
        for (Map.Entry<String, String[]> e : ads.entrySet()) {
            String[] ad = e.getValue();
            if (done.contains(uid + "|" + e.getKey())) {
                html.append("<li>").append(ad[0]).append(" 已完成</li>\n");
                continue;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, new String[] {uid, e.getKey(), "1"});
            html.append("<li><a href=\"talrozo://ad?aid=").append(e.getKey()).append("&amp;token=").append(token)
                    .append("&amp;exp=").append(ad[3]).append("&amp;expcount=1&amp;appname=").append(enc(ad[0]))
                    .append("&amp;pkg=").append(ad[1]).append("&amp;apk=").append(enc(base + "/talrozo/apk/" + e.getKey()))
                    .append("\">").append(ad[0]).append("</a> +").append(ad[2]).append(UNIT).append("</li>\n");
        }
        return html.append("</ul>\n</body></html>").toString();
    }

    private void apk(HttpExchange ex) throws IOException {
        String[] ad = ads.get(ex.getRequestURI().getPath().substring("/talrozo/apk/".length()));
        if (ad == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("package.txt"));
            zip.write(ad[1].getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = ex.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    private static String error(int status, String msg) {
        return "{\"status\":" + status + ",\"errormsg\":\"" + msg + "\"}";
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
