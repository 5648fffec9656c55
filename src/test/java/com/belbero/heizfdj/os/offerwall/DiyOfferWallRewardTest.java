/*
 * Exercises the reward path of DiyOfferWallManager through a DiyAppNotify host that logs each
 * callback into events and opens a latch. It covers downloading an offer's APK, the install
 * broadcast, launching the app, the timed task record, list status after completion, and daily
 * sign-in. Each test starts its own server, resets SDK statics and registers the host before any
 * call. signIn wraps both sign-in overloads and waits for the result.
 */
package com.belbero.heizfdj.os.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belbero.heizfdj.service.action.AppActionRecordDao;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import standin.StandInServer;

/** Open or download an offer, progress to the host, sign-in. */
@RunWith(RobolectricTestRunner.class)
public class DiyOfferWallRewardTest {
    private HttpServer server;
    private Application app;
    private DiyOfferWallManager wall;
    /**
     * A synchronized list, since callbacks may add from a download thread while the test thread
     * reads.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Opened by either download success or failure, so await returns in both cases. It is not
     * final, so a test can swap in a fresh latch for a second download.
     */
    private CountDownLatch downloaded = new CountDownLatch(1);
    /**
     * Opened by onInstallSuccess after DiyHost.install sends PACKAGE_ADDED for an offer's package.
     */
    private CountDownLatch installed = new CountDownLatch(1);

    private final DiyAppNotify host = new DiyAppNotify() {
        @Override
        public void onDownloadProgressUpdate(int adId, long cur, long total, int percent, long remaining) {
            // Logged as "progress <adId> <cur>/<total> <percent>%". The last progress line of a
            // completed download ends in "100%".
            events.add("progress " + adId + " " + cur + "/" + total + " " + percent + "%");
        }

        @Override
        public void onDownloadSuccess(int adId) {
            events.add("downloaded " + adId);
            downloaded.countDown();
        }

        @Override
        public void onDownloadFailed(int adId) {
            events.add("failed " + adId);
            downloaded.countDown();
        }

        @Override
        public void onInstallSuccess(int adId) {
            events.add("installed " + adId);
            installed.countDown();
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        DiyHost.resetSdk();
        app = RuntimeEnvironment.getApplication();
        wall = DiyOfferWallManager.getInstance(app);
        wall.registerNotify(host);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadedOfferInstallsIsCreditedAndListsCompleted() throws Exception {
        AppSummaryObject reader = DiyHost.find(wall.getOfferWallAdList(DiyOfferWallManager.REQUEST_ALL, true), 101);
        wall.openOrDownloadApp(reader);
        DiyHost.await(downloaded);
        // Expects the second-to-last event to be ad 101's 100% progress and the last to be
        // "downloaded 101".
        String last = events.get(events.size() - 2);
        assertTrue(last, last.startsWith("progress 101 ") && last.endsWith("100%"));
        assertEquals("downloaded 101", events.get(events.size() - 1));
        assertEquals(AdDownloadStatus.ALERADY_DOWNLOAD, reader.getAdDownloadStatus());
        // After the download an installer activity is started. Its type is the APK MIME type and
        // its data names a file in the external "apk" files directory, named <fileMd5>.apk.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        String apk = installer.getData().getLastPathSegment();
        assertTrue(new File(app.getExternalFilesDir("apk"), apk).exists());
        assertEquals(apk, reader.getFileMd5() + ".apk");

        // Installing with a launcher activity triggers onInstallSuccess for 101, after which the
        // SDK starts that package's launcher activity.
        DiyHost.install(app, "com.example.diy.reader", true);
        DiyHost.await(installed);
        assertEquals("installed 101", events.get(events.size() - 1));
        assertEquals("com.example.diy.reader", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // After the install, 101 stays in the list but as ALREADY_COMPLETE with 0 points.
        AppSummaryObjectList after = wall.getOfferWallAdList(DiyOfferWallManager.REQUEST_ALL);
        assertEquals("101,102,103,104", DiyHost.ids(after));
        assertEquals(AdTaskStatus.ALREADY_COMPLETE, after.get(0).getAdTaskStatus());
        assertEquals(0, after.get(0).getPoints());
    }

    @Test
    public void missingOrCorruptDownloadIsReportedAsFailed() throws Exception {
        AppSummaryObjectList list = wall.getOfferWallAdList(DiyOfferWallManager.REQUEST_ALL, true);
        AppSummaryObject notes = DiyHost.find(list, 103);
        // Pointing the URL at 9999 instead of 5003 makes the download fail, reported as "failed
        // 103".
        notes.setDownloadUrl(notes.getDownloadUrl().replace("5003", "9999"));
        wall.openOrDownloadApp(notes);
        DiyHost.await(downloaded);
        assertEquals("failed 103", events.get(events.size() - 1));

        // The first latch is already at zero, so a new one is needed to wait for the second
        // download.
        downloaded = new CountDownLatch(1);
        AppSummaryObject puzzle = DiyHost.find(list, 102);
        // A file that does not match this all-zero MD5 is reported as failed. Status stays
        // NOT_DOWNLOAD and no file is left in the apk directory.
        puzzle.setFileMd5("00000000000000000000000000000000");
        wall.openOrDownloadApp(puzzle);
        DiyHost.await(downloaded);
        assertEquals("failed 102", events.get(events.size() - 1));
        assertEquals(AdDownloadStatus.NOT_DOWNLOAD, puzzle.getAdDownloadStatus());
        assertEquals(0, app.getExternalFilesDir("apk").list().length);
    }

    @Test
    public void installedOfferOpensAndItsTimedTaskIsDoneAfterItsTime() {
        AppSummaryObjectList list = wall.getOfferWallAdList(DiyOfferWallManager.REQUEST_ALL);
        // The package is already installed with a launcher, so openOrDownloadApp starts it
        // directly instead of downloading.
        DiyHost.install(app, "com.example.diy.puzzle", true);
        wall.openOrDownloadApp(DiyHost.find(list, 102));
        assertEquals("com.example.diy.puzzle", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        AppActionRecordDao dao = AppActionRecordDao.getInstance(app);
        // Action13 status goes from 0 to 1 once 30 s of main-looper time pass after the launch.
        assertEquals(0, dao.query("com.example.diy.puzzle").getAction13Status());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, dao.query("com.example.diy.puzzle").getAction13Status());
    }

    @Test
    public void installedOfferWithoutALauncherActivityIsNotStarted() {
        AppSummaryObject notes = DiyHost.find(wall.getOfferWallAdList(DiyOfferWallManager.REQUEST_ALL), 103);
        DiyHost.install(app, "com.example.diy.notes", false);
        // Both the summary and the detail overloads are tried. Without a launcher activity neither
        // starts anything.
        wall.openOrDownloadApp(notes);
        wall.openOrDownloadApp(wall.getAppDetailData(notes));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void offerInstalledBeforeItWasTakenListsCompletedAndIsReported() {
        // Installed before the list is fetched, the offer is listed as done with 0 points and its
        // record status is set to 1.
        DiyHost.install(app, "com.example.diy.notes", false);
        AppSummaryObject notes = DiyHost.find(wall.getOfferWallAdList(DiyOfferWallManager.REQUEST_ALL), 103);
        assertEquals(AdTaskStatus.ALREADY_COMPLETE, notes.getAdTaskStatus());
        assertEquals(0, notes.getPoints());
        assertEquals(1, AppActionRecordDao.getInstance(app).query("com.example.diy.notes").getRecordStatus());
    }

    @Test
    public void signInToACompletedOfferSucceedsOnceADay() throws Exception {
        AppSummaryObject reader = DiyHost.find(wall.getOfferWallAdList(DiyOfferWallManager.REQUEST_ALL, true), 101);
        wall.openOrDownloadApp(reader);
        DiyHost.await(downloaded);
        DiyHost.install(app, "com.example.diy.reader", true);
        DiyHost.await(installed);

        // Only 101, completed above, and 104, listed completed from the start, are offered for
        // sign-in.
        AppSummaryObjectList signIn = wall.getSignInAdList();
        assertEquals("101,104", DiyHost.ids(signIn));
        // The first sign-in to 101 succeeds. Repeating it by ad id fails with code 8, and 104
        // fails with code 7.
        assertEquals("success", signIn(DiyHost.find(signIn, 101)));
        assertEquals("failed 101 8", signIn(101));
        assertEquals("failed 104 7", signIn(DiyHost.find(signIn, 104)));
    }

    @Test
    public void signInByAdIdNeedsAListARecordAndADoneOffer() throws Exception {
        // Before any list is fetched, signing in by id fails with code 102. After fetching,
        // unknown ad 999 gives 103 and the unfinished 102 gives 101.
        assertEquals("failed 101 102", signIn(101));
        wall.getOfferWallAdList(DiyOfferWallManager.REQUEST_ALL);
        assertEquals("failed 999 103", signIn(999));
        assertEquals("failed 102 101", signIn(102));
    }

    /** Signs in by summary (AppSummaryObject) or by ad id (Integer); returns what the host heard. */
    private String signIn(Object offer) throws InterruptedException {
        // A one-element array lets the anonymous callback hand its result back to this method.
        final String[] result = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        SignInInterface callback = new SignInInterface() {
            @Override
            public void signInSuccess(Context context) {
                result[0] = "success";
                done.countDown();
            }

            @Override
            public void signInFailed(Context context, int adId, int code) {
                result[0] = "failed " + adId + " " + code;
                done.countDown();
            }
        };
        // Integer goes to the ad-id overload, anything else is cast to AppSummaryObject. Any other
        // type throws ClassCastException.
        if (offer instanceof Integer) {
            wall.sendSignInActionType((Integer) offer, callback);
        } else {
            wall.sendSignInActionType((AppSummaryObject) offer, callback);
        }
        DiyHost.await(done);
        return result[0];
    }
}
