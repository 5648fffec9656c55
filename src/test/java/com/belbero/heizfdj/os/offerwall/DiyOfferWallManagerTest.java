/*
 * Calls DiyOfferWallManager the way a host would, against a local HTTP server that is started
 * fresh for every test. It checks session tracking in SharedPreferences, the offer list through
 * both the synchronous and callback forms, failures when the list or quota URL system properties
 * are redirected, and app detail lookups. setUp clears SDK statics before getInstance, so each
 * test's manager is created for that test's application.
 */
package com.belbero.heizfdj.os.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/** Session tracking, the offer list and an app's detail, as a host calls them. */
@RunWith(RobolectricTestRunner.class)
public class DiyOfferWallManagerTest {
    private HttpServer server;
    private Context context;
    private DiyOfferWallManager wall;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // resetSdk runs before getInstance, so any instance held in a static field of
        // DiyOfferWallManager is dropped before a manager is fetched for this application.
        DiyHost.resetSdk();
        context = RuntimeEnvironment.getApplication();
        wall = DiyOfferWallManager.getInstance(context);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void launchAndExitAreTrackedAsSessions() {
        // onAppLaunch counts launches in the "heizfdj_session" preferences and stores a
        // launch_time. onAppExit removes launch_time and leaves a total_time.
        wall.onAppLaunch();
        SharedPreferences prefs = context.getSharedPreferences("heizfdj_session", Context.MODE_PRIVATE);
        assertEquals(1, prefs.getInt("launches", 0));
        assertTrue(prefs.contains("launch_time"));
        wall.onAppExit();
        assertFalse(prefs.contains("launch_time"));
        assertTrue(prefs.contains("total_time"));
    }

    @Test
    public void offerListIsTrimmedToTheQuotaWithCompletedOffersAtZeroPoints() {
        // five offers, a quota of three: the fourth unfinished one (105) is left out; 104 has no points
        AppSummaryObjectList list = wall.getOfferWallAdList(DiyOfferWallManager.REQUEST_ALL);
        // Offers stay in ad-id order. With the quota of three, 105 drops out while the completed
        // 104 stays.
        assertEquals("101,102,103,104", DiyHost.ids(list));
        AppSummaryObject reader = list.get(0);
        assertEquals(AdTaskStatus.NOT_COMPLETE, reader.getAdTaskStatus());
        assertEquals(120, reader.getPoints());
        assertEquals("金币", reader.getPointsUnit());
        assertEquals("2.1M", reader.getAppSize());
        assertEquals("1. Install\n2. Open it once", reader.getTaskSteps());
        // The plain call leaves downloadUrl empty. Passing true as the second argument (see below)
        // yields a URL ending in /diy/apk/5001.apk.
        assertEquals("", reader.getDownloadUrl());
        AppSummaryObject racer = list.get(3);
        assertEquals(AdTaskStatus.ALREADY_COMPLETE, racer.getAdTaskStatus());
        // Completed offers are listed with 0 points rather than their reward.
        assertEquals(0, racer.getPoints());
        assertTrue(wall.getOfferWallAdList(DiyOfferWallManager.REQUEST_APP, true).get(0).getDownloadUrl()
                .endsWith("/diy/apk/5001.apk"));
    }

    @Test
    public void offerListLoadsAsynchronously() throws Exception {
        // The callback runs on another path from the test thread, so the list is passed out
        // through an AtomicReference and the latch says when it is there.
        final AtomicReference<AppSummaryObjectList> result = new AtomicReference<AppSummaryObjectList>();
        final CountDownLatch done = new CountDownLatch(1);
        wall.loadOfferWallAdList(DiyOfferWallManager.REQUEST_GAME, new AppSummaryDataInterface() {
            @Override
            public void onLoadAppSumDataSuccess(Context c, AppSummaryObjectList list) {
                result.set(list);
                done.countDown();
            }

            @Override
            public void onLoadAppSumDataFailed() {
                // Failure also opens the latch so await returns. The result then stays null and
                // ids(null) throws, failing the test.
                done.countDown();
            }
        });
        DiyHost.await(done);
        // REQUEST_GAME narrows the same server list to 102 and 104.
        assertEquals("102,104", DiyHost.ids(result.get()));
    }

    @Test
    public void listFailsOnBadTypeOrServerCodeAndAFailedQuotaHidesUnfinishedOffers() throws Exception {
        // Request type 9 is not one of the REQUEST_ constants used here and gives null.
        assertNull(wall.getOfferWallAdList(9));
        String list = System.getProperty("offerwall.list.url");
        String quota = System.getProperty("offerwall.quota.url");
        try {
            // Pointing the list URL at the quota endpoint gives a response the list call rejects,
            // so the result is null.
            System.setProperty("offerwall.list.url", quota);
            assertNull(wall.getOfferWallAdList(DiyOfferWallManager.REQUEST_ALL));
            System.setProperty("offerwall.list.url", list);
            // With the quota URL at a /none path the quota lookup fails. Only the completed 104 is
            // returned, so unfinished offers are hidden.
            System.setProperty("offerwall.quota.url", quota + "/none");
            assertEquals("104", DiyHost.ids(wall.getOfferWallAdList(DiyOfferWallManager.REQUEST_ALL)));
        } finally {
            System.setProperty("offerwall.list.url", list);
            System.setProperty("offerwall.quota.url", quota);
        }
        final CountDownLatch failed = new CountDownLatch(1);
        // The asynchronous form reports the bad type 9 through onLoadAppSumDataFailed, and await
        // fails the test if that never happens.
        wall.loadOfferWallAdList(9, new AppSummaryDataInterface() {
            @Override
            public void onLoadAppSumDataSuccess(Context c, AppSummaryObjectList l) {
            }

            @Override
            public void onLoadAppSumDataFailed() {
                failed.countDown();
            }
        });
        DiyHost.await(failed);
    }

    @Test
    public void appDetailLoadsSynchronouslyAndAsynchronously() throws Exception {
        AppSummaryObject reader = wall.getOfferWallAdList(DiyOfferWallManager.REQUEST_ALL).get(0);
        AppDetailObject detail = wall.getAppDetailData(reader);
        assertEquals("Daily Reader", detail.getAppName());
        assertEquals("3.0.1", detail.getVersionName());
        assertEquals("News", detail.getAppCateGory());
        assertEquals("2.1M", detail.getAppSize());
        // Having no screenshots gives an empty array, not null.
        assertEquals(0, detail.getScreenShotUrls().length);
        assertEquals(120, detail.getPoints());
        assertEquals("k101", detail.getAdKey());
        assertTrue(detail.getDownloadUrl().endsWith("/diy/apk/5001.apk"));
        // The MD5 is expected as 32 characters, the hex length of a 128-bit digest.
        assertEquals(32, detail.getFileMd5().length());
        assertNotNull(detail.toString());

        final AtomicReference<AppDetailObject> loaded = new AtomicReference<AppDetailObject>();
        final CountDownLatch done = new CountDownLatch(1);
        wall.loadAppDetailData(reader, new AppDetailDataInterface() {
            @Override
            public void onLoadAppDetailDataSuccess(Context c, AppDetailObject d) {
                loaded.set(d);
                done.countDown();
            }

            @Override
            public void onLoadAppDetailDataFailed() {
                done.countDown();
            }
        });
        DiyHost.await(done);
        assertEquals("com.example.diy.reader", loaded.get().getPackageName());
    }

    @Test
    public void detailOfAnUnknownPackageFails() throws Exception {
        AppSummaryObject unknown = wall.getOfferWallAdList(DiyOfferWallManager.REQUEST_ALL).get(0);
        // A packageId the server does not know makes getAppDetailData return null and
        // loadAppDetailData call onLoadAppDetailDataFailed.
        unknown.setPackageId(9999);
        assertNull(wall.getAppDetailData(unknown));
        final CountDownLatch failed = new CountDownLatch(1);
        wall.loadAppDetailData(unknown, new AppDetailDataInterface() {
            @Override
            public void onLoadAppDetailDataSuccess(Context c, AppDetailObject d) {
            }

            @Override
            public void onLoadAppDetailDataFailed() {
                failed.countDown();
            }
        });
        DiyHost.await(failed);
    }
}
