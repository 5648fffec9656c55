/*
 * Stand-in for the lottery agent, the server of the lottery SDK (LotteryApi.baseUrl and
 * QuestionManager's question.do): the mall config with the draw schedule, SMS codes (kept in an
 * outbox instead of sent), phone binding, bets paid with coins, order records whose prizes are
 * worked out from the draws, the wall's open request and user feedback. State lives in memory;
 * apps, accounts, the price, the schedule, past draws and old orders come from
 * data/lottery/agent.json. The lottery wall's coins are the mall's: one balance per appId/userId,
 * which the wall stand-in credits (credit).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

/**
 * A single instance is kept in a static field so that credit can reach it; it holds balances,
 * bound phones, pending codes, daily code counts, orders and per-batch sales, and handle is
 * synchronized on it, while the static SMS outbox and feedback list are guarded by the class lock.
 * Each caipiao request must carry an md5 of fixed fields of its JSON parameter plus SIGN_SECRET,
 * or it gets code 100. Batch numbers come from the weekday schedule: batch counts the draw days
 * from January 1, drawDay reverses that count, and currentDraw picks the first draw day whose
 * saleStarts time is still ahead. Results not in the data file come from a Random seeded with the
 * batch number, so a batch always yields the same numbers, and prizes are worked out again on each
 * read.
 */
public final class LotteryAgent {
    /** The secrets LotteryApi.buildSignature and QuestionManager sign with. */
    static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    static final String QUESTION_SECRET = "YOUR_QUESTION_SECRET";
    /** Key of the coin encoding (CoinFormatter): UTF-8 bytes XORed with the key, then Base64. */
    static final String COIN_KEY = "lanvivia";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String PHONE = "^1[358]\\d{9}$";

    /** Texts "sent" by SMS, newest last, by phone. */
    private static final Map<String, List<String>> OUTBOX = new HashMap<String, List<String>>();
    /** Feedback received, newest last. */
    private static final List<Map<String, String>> FEEDBACK = new ArrayList<Map<String, String>>();

    private static LotteryAgent current;

    private final JSONObject data;
    private final Map<String, Integer> coins = new HashMap<String, Integer>();
    private final Map<String, String> boundPhones = new HashMap<String, String>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, Integer> codesToday = new HashMap<String, Integer>();
    private final List<JSONObject> orders = new ArrayList<JSONObject>();
    private final Map<String, Integer> sold = new HashMap<String, Integer>();
    private int nextOrder = 1;

    private LotteryAgent(JSONObject data) throws JSONException {
        this.data = data;
        JSONObject accounts = data.getJSONObject("accounts");
        for (Iterator<String> it = accounts.keys(); it.hasNext(); ) {
            String k = it.next();
            coins.put(k, accounts.getInt(k));
        }
        JSONObject phones = data.getJSONObject("boundPhones");
        for (Iterator<String> it = phones.keys(); it.hasNext(); ) {
            String k = it.next();
            boundPhones.put(k, phones.getString(k));
        }
        JSONArray old = data.getJSONArray("orders");
        for (int i = 0; i < old.length(); i++)
            newOrder(old.getJSONObject(i).getString("phone"), old.getJSONObject(i).getString("batchCode"),
                    old.getJSONObject(i).getString("betCode"), old.getJSONObject(i).getString("orderTime"));
    }

    /** Serves the agent under /agent/ and points the lottery SDK's settings at it. */
    public static void register(HttpServer server, String base) throws IOException {
        final LotteryAgent agent;
        try {
            agent = new LotteryAgent(new JSONObject(read(LotteryAgent.class.getResourceAsStream("/standin/data/lottery/agent.json"))));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        current = agent;
        server.createContext("/agent/caipiao/", ex -> agent.handle(ex));
        server.createContext("/agent/question.do", ex -> agent.question(ex));
        System.setProperty("lottery.api.url", base + "/agent/caipiao");
        System.setProperty("lottery.question.url", base + "/agent/question.do");
    }

    /** Adds coins earned on the lottery wall to the account ("appId/userId") of the running agent. */
    static void credit(String account, int reward) {
        synchronized (current) {
            current.coins.put(account, current.balance(account) + reward);
        }
    }

    /** The last text the agent "sent" by SMS to phone, or null. */
    public static synchronized String lastSms(String phone) {
        List<String> texts = OUTBOX.get(phone);
        return texts == null ? null : texts.get(texts.size() - 1);
    }

    /** The fields of the last feedback accepted, or null. */
    public static synchronized Map<String, String> lastFeedback() {
        return FEEDBACK.isEmpty() ? null : FEEDBACK.get(FEEDBACK.size() - 1);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/agent/caipiao/image/")) {
                InputStream in = LotteryAgent.class.getResourceAsStream("/standin/data/lottery/" + path.substring(21));
                if (in == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    byte[] img = readBytes(in);
                    ex.getResponseHeaders().set("Content-Type", "image/png");
                    ex.sendResponseHeaders(200, img.length);
                    ex.getResponseBody().write(img);
                }
                ex.close();
                return;
            }
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            JSONObject p = new JSONObject(query.containsKey("parameter") ? query.get("parameter") : "{}");
            JSONObject answer;
            if (!md5(p.optString("ud", "null") + p.optString("bi", "null") + p.optString("appKey", "null")
                    + p.optString("channel", "null") + p.optString("lotNo", "null") + p.optString("time", "null")
                    + SIGN_SECRET).equals(query.get("md5"))) {
                answer = fail("100", "签名错误");
            } else {
                String op = path.substring("/agent/caipiao/".length());
                String account = p.optString("appKey", "null") + "/" + p.optString("userId", "null");
                if (op.equals("caipiaoconfig.do"))
                    answer = config(account);
                else if (op.equals("getValidataCode.do"))
                    answer = sendCode(p.optString("userPhone"));
                else if (op.equals("smsbind.do"))
                    answer = bind(account, p.optString("userPhone"), p.optString("validataCode"));
                else if (op.equals("orderbet.do"))
                    answer = bet(account, p.optString("userPhone"), p.optString("betCode"));
                else if (op.equals("orderqry.do"))
                    answer = records(p.optString("userPhone"), p.optInt("pageNo", 1), p.optInt("pageSize", 10));
                else if (op.equals("openrequest.do"))
                    answer = open(p.optString("appKey"));
                else
                    answer = fail("404", "未知请求");
            }
            send(ex, answer.toString());
        } catch (JSONException e) {
            send(ex, "{\"errorCode\":\"0\",\"messageCode\":\"997\",\"message\":\"参数错误\"}");
        }
    }

    private JSONObject config(String account) throws JSONException {
        long now = System.currentTimeMillis();
        LocalDate draw = currentDraw(now);
        LocalDate last = previousDraw(draw);
        JSONObject o = ok("101", "");
        o.put("tips", data.getString("tips"));
        o.put("imageNameList", data.getString("imageNameList"));
        o.put("horImageNameList", data.getString("horImageNameList"));
        o.put("cpNum", String.valueOf(data.getInt("price")));
        o.put("remainNum", String.valueOf(data.getInt("stockPerBatch") - soldIn(batch(draw))));
        o.put("currentBatchCode", batch(draw));
        o.put("lastBatchCode", batch(last));
        o.put("betCode", drawResult(batch(last)));
        o.put("startBetTime", String.valueOf(at(last, "saleStarts")));
        o.put("endBetTime", String.valueOf(at(draw, "saleStops")));
        o.put("openTime", String.valueOf(at(draw, "drawAt")));
        o.put("qty", encode(String.valueOf(balance(account))));
        String phone = boundPhones.get(account);
        o.put("boundPhone", phone == null ? "" : encode(phone));
        return o;
    }

    private JSONObject sendCode(String phone) throws JSONException {
        if (!phone.matches(PHONE))
            return fail("202", "手机号码有误");
        String day = phone + "@" + LocalDate.now(zone());
        int sent = codesToday.containsKey(day) ? codesToday.get(day) : 0;
        if (sent >= data.getInt("smsPerDay"))
            return fail("203", "今日获取验证码次数已达上限");
        codesToday.put(day, sent + 1);
        String code = String.format("%06d", new Random().nextInt(1000000));
        codes.put(phone, code);
        synchronized (LotteryAgent.class) {
            if (!OUTBOX.containsKey(phone))
                OUTBOX.put(phone, new ArrayList<String>());
            OUTBOX.get(phone).add("您的验证码是" + code + "，用于绑定彩票商城。");
        }
        return ok("201", "验证码已发送，请注意查收");
    }

    private JSONObject bind(String account, String phone, String code) throws JSONException {
        if (!phone.matches(PHONE))
            return fail("202", "手机号码有误");
        if (code.length() == 0 || !code.equals(codes.get(phone)))
            return fail("206", "验证码错误");
        codes.remove(phone);
        boundPhones.put(account, phone);
        JSONObject o = ok("205", "绑定成功");
        o.put("qty", encode(String.valueOf(balance(account))));
        return o;
    }

    private JSONObject bet(String account, String phone, String betCode) throws JSONException {
        if (phone.length() == 0 || !phone.equals(boundPhones.get(account)))
            return fail("305", "请先绑定手机号");
        long now = System.currentTimeMillis();
        LocalDate draw = currentDraw(now);
        if (now < at(previousDraw(draw), "saleStarts") || now > at(draw, "saleStops"))
            return fail("303", "当前为停售时间，请稍后再试");
        int[] numbers = parseBet(betCode);
        if (numbers == null)
            return fail("304", "投注号码有误");
        String batch = batch(draw);
        if (soldIn(batch) >= data.getInt("stockPerBatch"))
            return fail("306", "本期彩票已兑完");
        int price = data.getInt("price");
        int left = balance(account) - price;
        if (left < 0)
            return fail("302", "彩币不足");
        coins.put(account, left);
        JSONObject order = newOrder(phone, batch, betCode,
                ZonedDateTime.now(zone()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        JSONObject o = ok("301", "兑换成功，已扣除" + price + "彩币");
        o.put("orderId", order.getString("orderId"));
        o.put("qty", encode(String.valueOf(left)));
        return o;
    }

    private JSONObject records(String phone, int pageNo, int pageSize) throws JSONException {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (int i = orders.size() - 1; i >= 0; i--)
            if (orders.get(i).getString("phone").equals(phone))
                mine.add(orders.get(i));
        int from = (pageNo - 1) * pageSize;
        if (pageNo < 1 || from >= mine.size())
            return fail("402", "暂无兑换记录");
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(mine.size(), from + pageSize); i++)
            page.put(withResult(mine.get(i)));
        JSONObject o = ok("401", "");
        o.put("userPhone", phone);
        o.put("result", page);
        return o;
    }

    private JSONObject open(String appKey) throws JSONException {
        JSONArray apps = data.getJSONArray("apps");
        boolean known = false;
        for (int i = 0; i < apps.length(); i++)
            known |= apps.getString(i).equals(appKey);
        JSONObject o = known ? ok("501", "") : fail("502", "该应用未开通彩票商城");
        o.put("businessStatus", known ? "2" : "1");
        // the points wall's lottery banner shows the first prize (fen) as the jackpot
        o.put("jackpot", data.getLong("firstPrize") / 1000000 + "万元");
        JSONArray win = new JSONArray();
        Map<String, JSONObject> exchange = new LinkedHashMap<String, JSONObject>();
        for (JSONObject order : orders) {
            JSONObject r = withResult(order);
            String masked = order.getString("phone").substring(0, 3) + "****" + order.getString("phone").substring(7);
            if (!r.getString("orderPrize").equals("0"))
                win.put(new JSONObject().put("orderPrize", r.getString("orderPrize"))
                        .put("time", r.getString("orderTime")).put("count", 1).put("userPhone", masked));
            JSONObject e = exchange.get(masked);
            if (e == null)
                exchange.put(masked, e = new JSONObject().put("orderPrize", "0").put("count", 0).put("userPhone", masked));
            e.put("count", e.getInt("count") + 1).put("time", r.getString("orderTime"));
        }
        o.put("win", win);
        o.put("exchange", new JSONArray(exchange.values()));
        return o;
    }

    private void question(HttpExchange ex) throws IOException {
        Map<String, String> f = form(new String(readBytes(ex.getRequestBody()), UTF8));
        String desc = f.containsKey("qc") ? f.get("qc") : "";
        String answer;
        if (!md5(f.get("aid") + f.get("ud") + f.get("ti") + QUESTION_SECRET).equals(f.get("to")))
            answer = "{\"res\":0,\"mg\":\"签名错误\"}";
        else if (desc.trim().length() == 0 || desc.length() > 200)
            answer = "{\"res\":0,\"mg\":\"请填写200字以内的反馈描述\"}";
        else {
            synchronized (LotteryAgent.class) {
                FEEDBACK.add(f);
            }
            answer = "{\"res\":1,\"mg\":\"感谢您的反馈，我们会尽快处理\"}";
        }
        send(ex, answer);
    }

    // --- orders and draws

    private JSONObject newOrder(String phone, String batch, String betCode, String time) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("orderId", String.format("F%08d", nextOrder++));
        o.put("phone", phone);
        o.put("batchCode", batch);
        o.put("betCode", betCode);
        o.put("orderTime", time);
        orders.add(o);
        sold.put(batch, soldIn(batch) + 1);
        return o;
    }

    /** The order as orderqry.do shows it, with its draw's result and prize once drawn. */
    private JSONObject withResult(JSONObject order) throws JSONException {
        String batch = order.getString("batchCode");
        long open = at(drawDay(batch), "drawAt");
        JSONObject r = new JSONObject();
        r.put("orderId", order.getString("orderId"));
        r.put("lotNo", "F47104");
        r.put("lotName", "双色球");
        r.put("batchCode", batch);
        r.put("orderTime", order.getString("orderTime"));
        r.put("betCode", order.getString("betCode"));
        r.put("openTime", String.valueOf(open));
        if (System.currentTimeMillis() < open) {
            r.put("prizeState", "未开奖").put("orderPrize", "0").put("winCode", "");
            return r;
        }
        String win = drawResult(batch);
        int[] bet = parseBet(order.getString("betCode"));
        int reds = 0;
        for (int i = 0; i < 6; i++)
            if (win.substring(0, 12).matches("(..)*" + String.format("%02d", bet[i]) + "(..)*"))
                reds++;
        boolean blue = Integer.parseInt(win.substring(13)) == bet[6];
        String[] names = {"一等奖", "二等奖", "三等奖", "四等奖", "五等奖", "六等奖"};
        long[] amounts = {data.getLong("firstPrize"), data.getLong("secondPrize"), 300000, 20000, 1000, 500};
        int level = reds == 6 ? (blue ? 0 : 1) : reds == 5 ? (blue ? 2 : 3) : reds == 4 ? (blue ? 3 : 4)
                : reds == 3 && blue ? 4 : blue ? 5 : -1;
        r.put("winCode", win);
        r.put("prizeState", level < 0 ? "已开奖" : names[level]);
        r.put("orderPrize", level < 0 ? "0" : String.valueOf(amounts[level]));
        return r;
    }

    /** "RRRRRRRRRRRR|BB": the data file's result, or else the numbers this agent draws for batch. */
    private String drawResult(String batch) throws JSONException {
        JSONObject draws = data.getJSONObject("draws");
        if (draws.has(batch))
            return draws.getString(batch);
        Random machine = new Random(Long.parseLong(batch));
        TreeSet<Integer> reds = new TreeSet<Integer>();
        while (reds.size() < 6)
            reds.add(1 + machine.nextInt(33));
        StringBuilder sb = new StringBuilder();
        for (int red : reds)
            sb.append(String.format("%02d", red));
        return sb.append('|').append(String.format("%02d", 1 + machine.nextInt(16))).toString();
    }

    /** Six distinct reds 1-33 and a blue 1-16 from "01,02,03,04,05,06~07^"; null if not so. */
    private static int[] parseBet(String betCode) {
        String[] parts = betCode.replace("^", "").split("~");
        if (parts.length != 2)
            return null;
        String[] reds = parts[0].split(",");
        if (reds.length != 6)
            return null;
        int[] n = new int[7];
        TreeSet<Integer> seen = new TreeSet<Integer>();
        try {
            for (int i = 0; i < 6; i++) {
                n[i] = Integer.parseInt(reds[i].trim());
                if (n[i] < 1 || n[i] > 33 || !seen.add(n[i]))
                    return null;
            }
            n[6] = Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        return n[6] < 1 || n[6] > 16 ? null : n;
    }

    private int soldIn(String batch) {
        return sold.containsKey(batch) ? sold.get(batch) : 0;
    }

    private int balance(String account) {
        return coins.containsKey(account) ? coins.get(account) : 0;
    }

    // --- the draw schedule: draws on the data file's weekdays; sales stop before each draw

    private static ZoneId zone() {
        return ZoneId.of(System.getProperty("lottery.agent.zone", "Asia/Shanghai"));
    }

    private boolean isDrawDay(LocalDate d) throws JSONException {
        JSONArray days = data.getJSONArray("drawDays");
        for (int i = 0; i < days.length(); i++)
            if (days.getInt(i) == d.getDayOfWeek().getValue())
                return true;
        return false;
    }

    private long at(LocalDate d, String time) throws JSONException {
        return d.atTime(LocalTime.parse(data.getString(time))).atZone(zone()).toInstant().toEpochMilli();
    }

    /** The draw that bets placed now go to: the first draw day whose sales have not restarted. */
    private LocalDate currentDraw(long now) throws JSONException {
        LocalDate d = java.time.Instant.ofEpochMilli(now).atZone(zone()).toLocalDate();
        while (!isDrawDay(d) || now >= at(d, "saleStarts"))
            d = d.plusDays(1);
        return d;
    }

    private LocalDate previousDraw(LocalDate d) throws JSONException {
        do {
            d = d.minusDays(1);
        } while (!isDrawDay(d));
        return d;
    }

    /** Year and the draw's number in that year, e.g. 2025101. */
    private String batch(LocalDate draw) throws JSONException {
        int n = 0;
        for (LocalDate d = LocalDate.of(draw.getYear(), 1, 1); !d.isAfter(draw); d = d.plusDays(1))
            if (isDrawDay(d))
                n++;
        return draw.getYear() + String.format("%03d", n);
    }

    private LocalDate drawDay(String batch) throws JSONException {
        int n = Integer.parseInt(batch.substring(4));
        LocalDate d = LocalDate.of(Integer.parseInt(batch.substring(0, 4)), 1, 1).minusDays(1);
        while (n > 0) {
            d = d.plusDays(1);
            if (isDrawDay(d))
                n--;
        }
        return d;
    }

    // --- protocol helpers

    private static JSONObject ok(String code, String message) throws JSONException {
        return new JSONObject().put("errorCode", "1").put("messageCode", code).put("message", message);
    }

    private static JSONObject fail(String code, String message) throws JSONException {
        return new JSONObject().put("errorCode", "0").put("messageCode", code).put("message", message);
    }

    /** As CoinFormatter decodes: UTF-8 bytes XORed with the key's bytes in turn, then Base64. */
    static String encode(String plain) {
        byte[] b = plain.getBytes(UTF8);
        byte[] k = COIN_KEY.getBytes(UTF8);
        for (int i = 0; i < b.length; i++)
            b[i] ^= k[i % k.length];
        return Base64.getEncoder().encodeToString(b);
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8)))
                hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> m = new HashMap<String, String>();
        if (raw == null)
            return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    private static void send(HttpExchange ex, String body) throws IOException {
        byte[] b = body.getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static String read(InputStream in) throws IOException {
        return new String(readBytes(in), UTF8);
    }
}
