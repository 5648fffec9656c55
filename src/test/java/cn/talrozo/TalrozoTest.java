/*
 * Runs the Talrozo SDK the way a host app would, under Robolectric, against one local HttpServer
 * that is shared by the whole class. Before each test, reset() clears the SDK's static state, so a
 * test that needs the SDK must call init first and wait for the uid before making other calls.
 * Calls turns every listener callback into one line of text in a blocking queue, so each
 * asynchronous result is awaited and then compared as a string. For the offer page, the test reads
 * the URL the WebView last loaded, fetches that HTML itself, picks the first talrozo: link and
 * hands it to the WebView's client as if it had been tapped.
 */
package cn.talrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.zalletix.youhuiquan.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/** Talrozo as a host calls it, in a plain Application (the SDK needs nothing of the app's). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalrozoTest {
    private static HttpServer server;
    private Application app;

    /** Records each listener call as one line. */
    static class Calls implements TalrozoScoreOnListener {
        /**
         * LinkedBlockingQueue is thread-safe and unbounded, so callbacks arriving on any thread
         * can add without blocking while the test thread polls.
         */
        final BlockingQueue<String> q = new LinkedBlockingQueue<>();

        /**
         * Error callbacks are recorded as "error " followed by the message, e.g. "error 积分不足" when
         * a spend is refused.
         */
        public void talrozoErrorListener(String msg) {
            q.add("error " + msg);
        }

        /**
         * Fields are joined with single spaces, so empty unit, appId or appName still leave their
         * spaces. For example, type 1, total 25, change 0, unit 积分 and two empty strings give
         * "score 1 25 0 积分  ", ending in two trailing spaces.
         */
        public void talrozoScoreListener(int type, int total, int change, String unit, String appId, String appName) {
            q.add("score " + type + " " + total + " " + change + " " + unit + " " + appId + " " + appName);
        }

        /**
         * Waits at most 30 s. A null result fails the test with "no listener call" instead of
         * hanging.
         */
        String next() throws InterruptedException {
            String call = q.poll(30, TimeUnit.SECONDS);
            assertNotNull("no listener call", call);
            return call;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Passes 0 as the port argument to StandInServer.start.
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void reset() {
        // Each test gets its Application from Robolectric. resetSdk then releases any existing
        // Talrozo instance and clears hasInit and offerScoreListener, so an earlier test's init or
        // listener does not carry over.
        app = RuntimeEnvironment.getApplication();
        TalrozoHost.resetSdk();
    }

    /**
     * Returns the uid once TalrozoUtil reports a non-empty one, polling 200 times at 50 ms (about
     * 10 s). After that it returns whatever is stored, possibly "".
     */
    private String init(String user) throws InterruptedException {
        Talrozo.initTalrozo(app, "tz-app", user);
        return TalrozoHost.awaitUid(app);
    }

    /** Opens the offer page as showOffers does and answers its WebView. */
    private WebView offers(Calls calls) {
        // Robolectric records startActivity instead of running it. The intent showOffers fires is
        // read back from the host's shadow and used to build TalrozoOffersActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Talrozo.showOffers(host, calls);
        Intent started = shadowOf(host).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(TalrozoOffersActivity.class, started).setup().get();
        // Relies on the WebView being the first child of the page's android.R.id.content view.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String firstAdLink(WebView web) throws Exception {
        // The shadow WebView only records the URL it was asked to load, so the page HTML is
        // fetched here over a plain URL stream.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            // The "\A" delimiter makes Scanner return the whole stream as one token. The pattern
            // captures the first href value that starts with talrozo:.
            Matcher m = Pattern.compile("href=\"(talrozo:[^\"]+)\"").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            assertTrue("no ad on the offer page", m.find());
            // Turns the HTML-escaped &amp; back into &, so the aid=…&token=… query reads as it
            // would once clicked.
            return m.group(1).replace("&amp;", "&");
        }
    }

    private static String toastAfterDownload() throws InterruptedException {
        // Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper each round. This
        // lets a toast posted from download work actually be shown. Returns null if no toast ever
        // appears.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void initGetsAUidFromTheServer() throws Exception {
        // The uid returned by the server is expected to start with "tz", and init must have set
        // hasInit.
        assertTrue(init("user-t1").startsWith("tz"));
        assertTrue(Talrozo.hasInit);
    }

    @Test
    public void adOnTheOfferPageInstalledAndUsedForItsTimeReportsTheNewTotal() throws Exception {
        init("user-t2");
        Calls calls = new Calls();
        WebView web = offers(calls);
        String link = firstAdLink(web);
        // Returning true means the client handled the talrozo: link itself rather than loading it.
        // That starts the download that ends in the install toast.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals("正在安装 记账本", toastAfterDownload());

        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        // Marks the first package-installer session, the one the SDK opened for the downloaded
        // APK, as succeeding.
        shadowOf(installer).setSessionSucceeds(installer.getAllSessions().get(0).getSessionId());
        // Advances main-looper time by 29 s and then checks that no listener call arrives in 500
        // ms. Another 1 s, 30 s in total, then yields type 4, total 50, change 50 for appId 101,
        // so the credit is due at 30 s and not before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertNull(calls.q.poll(500, TimeUnit.MILLISECONDS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("score 4 50 50 积分 101 记账本", calls.next());
    }

    @Test
    public void totalScoreReportsTheBalanceTheServerKeeps() throws Exception {
        init("user-t3");
        Calls calls = new Calls();
        Talrozo.awardScore(app, 25, calls);
        calls.next();
        Talrozo.getTotalScore(app, calls);
        // getTotalScore reports type 1 with the balance the earlier award left (25), a change of 0
        // and empty appId and appName.
        assertEquals("score 1 25 0 积分  ", calls.next());
    }

    @Test
    public void awardScoreAddsToTheBalance() throws Exception {
        init("user-t4");
        Calls calls = new Calls();
        Talrozo.awardScore(app, 10, calls);
        // Each award reports type 2 with the running total and the amount added: 0+10 gives total
        // 10, then 10+5 gives total 15 with change 5.
        assertEquals("score 2 10 10 积分  ", calls.next());
        Talrozo.awardScore(app, 5, calls);
        assertEquals("score 2 15 5 积分  ", calls.next());
    }

    @Test
    public void consumeScoreSpendsAndIsRefusedBeyondTheBalance() throws Exception {
        init("user-t5");
        Calls calls = new Calls();
        Talrozo.awardScore(app, 20, calls);
        calls.next();
        Talrozo.consumeScore(app, 8, calls);
        // 20−8 leaves 12, reported as type 3 with change 8. The later spend of 50 exceeds 12 and
        // comes back as an error, and the balance read afterwards is still 12.
        assertEquals("score 3 12 8 积分  ", calls.next());
        Talrozo.consumeScore(app, 50, calls);
        assertEquals("error 积分不足", calls.next());
        Talrozo.getTotalScore(app, calls);
        assertEquals("score 1 12 0 积分  ", calls.next());
    }

    @Test
    public void resourceUtilFindsAResourceByName() {
        // ResourceUtil.getString finds a string resource by its name and returns "" when no
        // resource has that name.
        assertEquals(app.getString(R.string.app_name), ResourceUtil.getString(app, "app_name"));
        assertEquals("", ResourceUtil.getString(app, "no_such_string"));
    }

    @Test
    public void aesDecodeReadsWhatAesEncodeWrote() {
        // Encoding with a 16-character key and decoding with the same key must give back the
        // original text.
        String hex = TalrozoCryptoUtil.AESencode("score 25", "0123456789abcdef");
        assertEquals("score 25", TalrozoCryptoUtil.AESdecode(hex, "0123456789abcdef"));
    }

    @Test
    public void callsBeforeInitAreRefused() throws Exception {
        Calls calls = new Calls();
        // No init here and hasInit was cleared in reset(), so the call is answered through the
        // error callback.
        Talrozo.getTotalScore(app, calls);
        assertEquals("error 请初始化，Talrozo.initTalrozo() ", calls.next());
    }

    @Test
    public void adCompletedTwiceIsRefusedAsTheServerAnswers() throws Exception {
        init("user-twice");
        Calls calls = new Calls();
        // Pulls the numeric aid and the word-character token out of the first ad link, without
        // ever tapping it.
        Matcher ad = Pattern.compile("aid=(\\d+)&token=(\\w+)").matcher(firstAdLink(offers(calls)));
        assertTrue(ad.find());
        // The first adComplete for this aid and token credits 50 as type 4. Repeating the same
        // pair gets an error from the server instead.
        Talrozo.adComplete(app, ad.group(1), ad.group(2), "1");
        assertTrue(calls.next().startsWith("score 4 50 50"));
        Talrozo.adComplete(app, ad.group(1), ad.group(2), "1");
        assertEquals("error 任务无效或已完成", calls.next());
    }

    @Test
    public void failedApkDownloadIsShownAndLeavesNoInstallSession() throws Exception {
        init("user-nodl");
        WebView web = offers(new Calls());
        // Points the apk parameter at /talrozo/apk/999 under the talrozo.api.url base. The
        // download should then fail with a toast and leave no install session open.
        String link = firstAdLink(web).replaceFirst("apk=[^&]+", "apk=" + System.getProperty("talrozo.api.url") + "/talrozo/apk/999");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        assertEquals("下载失败 记账本", toastAfterDownload());
        assertTrue(app.getPackageManager().getPackageInstaller().getAllSessions().isEmpty());
    }
}
