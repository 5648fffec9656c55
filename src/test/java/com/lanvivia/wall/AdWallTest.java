/*
 * Tests the ad wall end to end against a local server: opening the wall and paging its list,
 * points in the header, ad details, and APK downloads through DownloadService. It also covers
 * opening installed apps and the help pages. setUp starts a fresh server, mounts external storage
 * for the icon and download folders, sets the device id to dev-1 and resets the SDK state through
 * WallHost. The server records each report the wall sends, and the tests read them by path through
 * WallAdServer.reports. Background.await polls until a background request has answered.
 */
package com.lanvivia.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.wall.bean.AdInfo;
import com.lanvivia.wall.bean.DownloadAppInfo;
import com.lanvivia.wall.utils.DownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.zalletix.youhuiquan.Background;
import com.zalletix.youhuiquan.myView.MyApp;
import com.zalletix.youhuiquan.util.OfferManager;
import com.zalletix.youhuiquan.util.WallPointsListener;

import standin.StandInServer;
import standin.WallAdServer;

@RunWith(RobolectricTestRunner.class)
public class AdWallTest {
    private HttpServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // Icons and APKs are written under Adview on external storage, which must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The device id matches the ud value the tests credit, so rewards earned for dev-1 count
        // for this device.
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        WallHost.resetSdk();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Opens the wall as an app would, then builds the activity from the intent the manager
     * started; it returns only once the adapter exists and the first impression report has
     * arrived.
     */
    private AdWallRTBActivity openWall() throws Exception {
        AdWallManager.setAppKey("u1001");
        AdWallManager.getInstance(host).openWall("wall-key", false, 3);
        final AdWallRTBActivity wall = Robolectric.buildActivity(AdWallRTBActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Background.await(() -> wall.adapter != null && WallAdServer.reports("report").size() == 1);
        return wall;
    }

    /**
     * Casts each element to AdInfo, so the list must hold only ads.
     */
    private static List<String> keys(List ads) {
        List<String> keys = new ArrayList<>();
        for (Object ad : ads) {
            keys.add(((AdInfo) ad).getAdKey());
        }
        return keys;
    }

    private void tapRow(AdWallRTBActivity wall, String key) {
        ListView list = wall.findViewById(10014);
        // The list position comes from the row view itself, so the click reaches this ad whatever
        // rows come before it.
        View row = WallHost.row(wall, key);
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    @Test
    public void w1OpenWallLoadsAndPagesItsList() throws Exception {
        final AdWallRTBActivity wall = openWall();
        assertEquals(Arrays.asList("ad_101", "ad_102"), keys(wall.items));
        assertEquals("免费获取金币", ((TextView) wall.findViewById(10038)).getText().toString());
        // the first page's promo ad, after the "查看更多" row, under the 精品推荐 title
        final ListView list = wall.findViewById(10014);
        // Rows 0 and 1 are the two ads, row 2 is the more row (clicked below) and row 3 the title,
        // which leaves the promo ad at 4.
        assertEquals("ad_103", ((AdInfo) list.getItemAtPosition(4)).getAdKey());
        // the rows' icons are fetched (into the SDK's icon cache)
        final File icons = new File(Environment.getExternalStorageDirectory(), "Adview/ad");
        // Three icon files: the two list ads and the promo.
        Background.await(() -> icons.list() != null && icons.list().length == 3);
        Map<String, String> batch = WallAdServer.reports("report").get(0);
        // The first report names all three shown ads in order, and carries the app key set in
        // openWall as userId.
        assertEquals("ad_101,ad_102,ad_103", batch.get("adi"));
        assertEquals("u1001", batch.get("userId"));

        // the "查看更多" row loads the next page, the server's last
        list.performItemClick(list.getChildAt(2), 2, 0);
        // Waits for the second report and for the refresh flag to drop, so items is read after the
        // new page is merged.
        Background.await(() -> WallAdServer.reports("report").size() == 2 && !wall.refreshing);
        // The second page's report lists the ad ids without the ad_ prefix, under ai.
        assertEquals("104,105", WallAdServer.reports("report").get(1).get("ai"));
        assertEquals(Arrays.asList("ad_101", "ad_102", "ad_104", "ad_105"), keys(wall.items));
        // That page is the server's last, so the more row is hidden.
        assertFalse(wall.adapter.showMore);
    }

    @Test
    public void w2PointsShowInTheHeaderAndReachTheAppsListener() throws Exception {
        // this device earned the reward of ad 104 before
        InputStream in = new URL(System.getProperty("wall.api.url") + "/ad/open?adi=ad_104&ud=dev-1").openStream();
        in.close();
        // the app opens the wall (key 'w') with its points listener named
        ((MyApp) host.getApplication()).setUserId("u1001");
        // The character w selects the wall; the points listener then shows the total as a toast.
        new OfferManager(host).showOffer('w');
        final AdWallRTBActivity wall = Robolectric.buildActivity(AdWallRTBActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Both the toast and the header show 200, the reward of ad 104.
        Background.await(() -> "积分：200".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("200", ((TextView) wall.findViewById(10010)).getText().toString());
    }

    @Test
    public void w2PointsReachTheHeaderRebuiltOnRotation() throws Exception {
        new URL(System.getProperty("wall.api.url") + "/ad/open?adi=ad_104&ud=dev-1").openStream().close();
        final AdWallRTBActivity wall = openWall();
        Background.await(() -> "200".equals(((TextView) wall.findViewById(10010)).getText().toString()));
        // Copies the current configuration, so only the orientation changes.
        Configuration land = new Configuration(wall.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Called directly so the header is rebuilt without recreating the activity; the check
        // below needs the points to reach the new header.
        wall.onConfigurationChanged(land);
        // a later credit reaches the header now on screen
        new URL(System.getProperty("wall.api.url") + "/ad/open?adi=ad_101&ud=dev-1").openStream().close();
        // The wall is passed as its own listener; 200 plus the 120 for ad 101 gives the expected
        // 320.
        WallApiClient.requestPoints(wall, "wall-key", wall);
        Background.await(() -> "320".equals(((TextView) wall.findViewById(10010)).getText().toString()));
    }

    @Test
    public void w2PointsQueryWithoutTheServerSettingFails() throws Exception {
        System.clearProperty("wall.api.url");
        // init runs after the property is cleared, so it sees no server setting and the points
        // query ends in the failure toast.
        AppUtils.init(host);
        WallApiClient.requestPoints(host, "wall-key", new WallPointsListener());
        Background.await(() -> "获取积分失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void w3AdDetailStartsTheDownloadThroughTheManager() throws Exception {
        AdWallRTBActivity wall = openWall();
        tapRow(wall, "ad_101");
        Intent started = shadowOf(wall).getNextStartedActivity();
        // Built from the intent the row click started, which carries the ad as the adsBean extra.
        AdWallDetialActivity detail = Robolectric.buildActivity(AdWallDetialActivity.class, started).setup().get();
        assertEquals("随手记事：记下每一件小事", ((TextView) detail.findViewById(10020)).getText().toString());
        assertEquals("如何获取金币?", ((TextView) detail.findViewById(10022)).getText().toString());
        assertEquals("下载安装后打开{试用1分钟}即可获得奖励", ((TextView) detail.findViewById(10023)).getText().toString());
        assertEquals("立即赚取", detail.openButton.getText().toString());

        // For a download ad the button starts DownloadService with the app's package in dAppInfo,
        // and a download report follows.
        detail.openButton.performClick();
        Intent service = shadowOf(detail).getNextStartedService();
        assertEquals("com.example.wall.notes", ((DownloadAppInfo) service.getSerializableExtra("dAppInfo")).getPackageName());
        Background.await(() -> WallAdServer.reports("download").size() == 1);
    }

    @Test
    public void w3DetailOfAnAdWithoutTaskOrDetailsOpens() throws Exception {
        AdWallRTBActivity wall = openWall();
        tapRow(wall, "ad_101");
        Intent started = shadowOf(wall).getNextStartedActivity();
        AdInfo ad = (AdInfo) started.getSerializableExtra("adsBean");
        // A null task text and description must give empty texts rather than a crash.
        ad.setTaskText(null);
        ad.setDownloadAppDescription(null);
        AdWallDetialActivity detail = Robolectric.buildActivity(AdWallDetialActivity.class,
                started.putExtra("adsBean", ad)).setup().get();
        assertEquals("", ((TextView) detail.findViewById(10023)).getText().toString());
        assertEquals("", ((TextView) detail.findViewById(10024)).getText().toString());
    }

    @Test
    public void w3WebOfferOpensInTheLotteryBrowser() throws Exception {
        AdWallRTBActivity wall = openWall();
        tapRow(wall, "ad_102");
        AdWallDetialActivity detail = Robolectric.buildActivity(AdWallDetialActivity.class,
                shadowOf(wall).getNextStartedActivity()).setup().get();
        // ad_102 is a web offer, so the button opens the lottery browser on the survey page under
        // the server's base URL.
        detail.openButton.performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(System.getProperty("wall.api.url") + "/web/survey.html", web.getStringExtra("adviewurl"));
    }

    /** Taps the row's reward cell, then runs the download service the SDK started. */
    private DownloadService download(AdWallRTBActivity wall, String key) {
        WallHost.row(wall, key).findViewById(10009).performClick();
        Intent intent = shadowOf(wall).getNextStartedService();
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
        // Robolectric's create() only runs onCreate, so the command is delivered by hand with
        // start id 1.
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    @Test
    public void w4DownloadInstallsAndReportsCompletion() throws Exception {
        AdWallRTBActivity wall = openWall();
        DownloadService service = download(wall, "ad_101");
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification's title, read from the android.title extra, is the app's name.
        assertEquals("随手记事", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence("android.title").toString());

        final Application app = RuntimeEnvironment.getApplication();
        Background.await(() -> WallAdServer.reports("download/finish").size() == 1);
        // The install intent is started from the application, with the APK MIME type and a file
        // URI to a non-empty file.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
        assertEquals("com.example.wall.notes", WallAdServer.reports("download/finish").get(0).get("dpn"));
        // The reward cell tap also produces exactly one click report.
        assertEquals(1, WallAdServer.reports("click").size());
        // The service stops itself once the download has finished.
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void w4DownloadWithoutContentLengthCompletes() throws Exception {
        // an APK answered chunked, with no Content-Length
        server.createContext("/chunked/", exchange -> {
            // A length of 0 makes HttpServer answer chunked, so the client gets no Content-Length.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[5000]);
            exchange.close();
        });
        AdWallRTBActivity wall = openWall();
        WallHost.row(wall, "ad_101").findViewById(10009).performClick();
        // The download URL is swapped for the chunked path, resolved against the server's base
        // URL.
        Intent intent = shadowOf(wall).getNextStartedService().putExtra("adview_url",
                new URL(new URL(System.getProperty("wall.api.url")), "/chunked/notes.apk").toString());
        Robolectric.buildService(DownloadService.class, intent).create().get().onStartCommand(intent, 0, 1);
        Background.await(() -> WallAdServer.reports("download/finish").size() == 1);
        // All 5000 bytes land under Adview/download, named after the URL's last segment.
        assertEquals(5000, new File(Environment.getExternalStorageDirectory(), "Adview/download/notes.apk").length());
        // the size is kept, so the finished APK counts as complete later
        assertEquals(5000, RuntimeEnvironment.getApplication().getSharedPreferences("apkSize", 0).getInt("notesapk", -1));
    }

    @Test
    public void w4FailedDownloadIsCleanedUp() throws Exception {
        AdWallRTBActivity wall = openWall();
        // Stopping the server before the tap makes the download request fail.
        server.stop(0);
        download(wall, "ad_101");
        // The download list empties once the failure is handled; afterwards the partial file must
        // be gone and no finish reported.
        Background.await(() -> DownloadService.downloads.size() == 0);
        assertEquals("下载失败 ", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Adview/download/notes.apk").exists());
        assertEquals(0, WallAdServer.reports("download/finish").size());
    }

    @Test
    public void w5InstalledAdAppOpensFromItsDetailAndIsCredited() throws Exception {
        // The returned component is what the detail's open button is expected to start.
        ComponentName main = WallHost.install(host, "com.example.wall.notes");
        final AdWallRTBActivity wall = openWall();
        // installed apps come last
        assertEquals(Arrays.asList("ad_102", "ad_101"), keys(wall.items));
        tapRow(wall, "ad_101");
        AdWallDetialActivity detail = Robolectric.buildActivity(AdWallDetialActivity.class,
                shadowOf(wall).getNextStartedActivity()).setup().get();
        // For an installed app the button offers to open it instead of earning.
        assertEquals("打开应用", detail.openButton.getText().toString());
        detail.openButton.performClick();
        assertEquals(main, shadowOf(detail).getNextStartedActivity().getComponent());
        Background.await(() -> WallAdServer.reports("open").size() == 1);
        assertEquals("ad_101", WallAdServer.reports("open").get(0).get("adi"));
        // the reward is credited: the wall's points query answers it
        WallApiClient.requestPoints(wall, "wall-key", wall);
        Background.await(() -> "120".equals(((TextView) wall.findViewById(10010)).getText().toString()));
    }

    @Test
    public void w6LotteryWallClosesWhenTheAgentRefusesTheApp() throws Exception {
        // sdkType 3 is the lottery wall; an appId the server refuses must close the wall with a
        // toast.
        Intent intent = new Intent(host, AdWallRTBActivity.class).putExtra("sdkType", 3).putExtra("appId", "no-such-app");
        final AdWallRTBActivity wall = Robolectric.buildActivity(AdWallRTBActivity.class, intent).setup().get();
        Background.await(() -> wall.isFinishing());
        assertEquals("该应用未开通彩票商城", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void w7HelpFeedbackAndClose() throws Exception {
        AdWallRTBActivity wall = openWall();
        wall.findViewById(10047).performClick();
        // The fragment transaction is posted, so the main looper is idled before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Help opens Introduce with type 3 and feedback opens it with type 4; popping in between
        // leaves a single Introduce fragment to find.
        assertEquals(3, wall.getSupportFragmentManager().findFragmentByTag("Introduce").getArguments().getInt("type"));
        wall.getSupportFragmentManager().popBackStackImmediate();
        wall.findViewById(10048).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, wall.getSupportFragmentManager().findFragmentByTag("Introduce").getArguments().getInt("type"));
        // The close button finishes the wall.
        wall.findViewById(10032).performClick();
        assertTrue(wall.isFinishing());
    }
}
