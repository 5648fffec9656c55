package com.lanvivia.lottery2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * State shared by the lottery screens (the host's app key and user, the mall config, the coin
 * balance) and the small device, network and text helpers they use; the points wall keeps its
 * server endpoints here too.
 */
public final class AppUtils {
    private static final String TAG = "lottery";
    private static final String PREFS = "dev";
    private static final String KEY_BOUND_PHONE = "boundPhone";

    public static String sdkVersion = "1.0";
    /** The host's app key and user id, from LotteryActivity's Intent. */
    public static String appId;
    public static String userId;
    /** Coin balance as the server sends it, CoinFormatter-encoded. */
    public static String coins;
    /** Coins one bet costs, plain; "0" means no betting. */
    public static String costPerBet;

    // the mall config (LotteryView.parseAndSaveBetInfo); times are epoch milliseconds as text
    public static String remainNum;
    public static String cpNum;
    public static String betCode;
    public static String currentBatchCode;
    public static String lastBatchCode;
    public static String startBetTime;
    public static String endBetTime;
    public static String openTime;

    // what the screens show before a config has been stored
    public static final String DEFAULT_OPEN_TIME = "0";
    public static final String defaultEndBetTime = "0";
    public static final String defaultLastBetCode = "";
    public static final String defaultLastBatchCode = "";
    public static final String defaultCurrentBatchCode = "";

    private AppUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void logError(String msg, Exception e) {
        Log.e(TAG, msg, e);
    }

    /** The phone bound by SMS code, null when none is. */
    public static String getBoundPhone(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_BOUND_PHONE, null);
    }

    public static void saveBoundPhone(Context context, String phone) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_BOUND_PHONE, phone).commit();
    }

    public static void clearBoundPhone(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_BOUND_PHONE).commit();
    }

    /** The device's ANDROID_ID (the IMEI is not readable by apps on current Android). */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** Opens a GET stream on url, timeout in seconds; null on failure. */
    public static InputStream openStream(Context context, String url, int timeout) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout * 1000);
            conn.setReadTimeout(timeout * 1000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            return conn.getInputStream();
        } catch (Exception e) {
            logError("open " + url, e);
            return null;
        }
    }

    /** Posts a form body; the answer's text, or "" on failure. */
    public static String httpPost(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                return "";
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
                sb.append(line);
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            logError("post " + url, e);
            return "";
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dipToPx(int dip, double density) {
        return (int) (dip * density + 0.5);
    }

    /** Text size in sp for plain text on this screen. */
    public static int getBaseTextSize(Context context) {
        float density = getDensity(context);
        return density >= 3 ? 18 : density >= 2 ? 17 : 15;
    }

    public static SensorManager getSensorManager(Context context) {
        return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static Vibrator getVibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the whole text matches regex; false for null text. */
    public static boolean matches(String text, String regex) {
        return text != null && Pattern.compile(regex).matcher(text).matches();
    }

    /** The whole text in color; null gives an empty text. */
    public static CharSequence highlight(String text, int color) {
        if (text == null)
            return "";
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** Each match of regex in text shown in color. */
    public static CharSequence highlightText(String text, String regex, int color) {
        SpannableString span = new SpannableString(text);
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find())
            span.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Each match of regex (whose group 1 is the text inside the braces of "{x}") replaced by its
     * group, shown bold at textSize pixels.
     */
    public static SpannableString formatBraceText(String text, String regex, int textSize) {
        StringBuilder plain = new StringBuilder();
        java.util.List<int[]> ranges = new java.util.ArrayList<int[]>();
        Matcher m = Pattern.compile(regex).matcher(text);
        int last = 0;
        while (m.find()) {
            plain.append(text, last, m.start());
            int start = plain.length();
            plain.append(m.group(1));
            ranges.add(new int[]{start, plain.length()});
            last = m.end();
        }
        plain.append(text.substring(last));
        SpannableString span = new SpannableString(plain);
        for (int[] r : ranges) {
            span.setSpan(new AbsoluteSizeSpan(textSize), r[0], r[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StyleSpan(Typeface.BOLD), r[0], r[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    // ---- the points wall (com.lanvivia.wall) ----

    /** AdWallManager.setDebug. */
    public static boolean debug;
    /** The wall's ad server endpoints, set by init from the setting wall.api.url. */
    public static String adListUrl, reportUrl, clickReportUrl, downloadReportUrl,
            downloadStartReportUrl, downloadFinishReportUrl, openReportUrl, pointsUrl;

    /** Points the wall's endpoint fields at the ad server named by the setting wall.api.url. */
    public static void init(Context context) {
        String base = System.getProperty("wall.api.url");
        adListUrl = wallUrl(base, "/ad/list");
        reportUrl = wallUrl(base, "/ad/report");
        clickReportUrl = wallUrl(base, "/ad/click");
        downloadReportUrl = wallUrl(base, "/ad/download");
        downloadStartReportUrl = wallUrl(base, "/ad/download/start");
        downloadFinishReportUrl = wallUrl(base, "/ad/download/finish");
        openReportUrl = wallUrl(base, "/ad/open");
        pointsUrl = wallUrl(base, "/ad/points");
    }

    private static String wallUrl(String base, String path) {
        return base == null ? null : base + path;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** The active network's type: "wifi", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "none" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** The screen in pixels, "width*height". */
    public static String getResolution(Context context) {
        int[] size = getScreenSize(context);
        return size[0] + "*" + size[1];
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the installed app's launcher activity. */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null)
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Whether url is an http(s) address whose last part names an APK. */
    public static boolean isApkUrl(String url) {
        return url != null && url.matches("(?i)https?://.+/[^/]*apk[^/]*");
    }

    /** A number as the wall shows it: no decimals for whole numbers, at most two otherwise. */
    public static String formatNumber(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    public static int getTitleTextSize(Context context) {
        return getBaseTextSize(context) + 2;
    }

    /** prefix in color, then msg. */
    public static CharSequence buildColoredText(String msg, String prefix, int color) {
        return TextUtils.concat(highlight(prefix, color), msg);
    }
}
