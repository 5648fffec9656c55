/*
 * Runs OfferManager.showOffer('d') from a bare Activity against a StandInServer, resetting
 * DiyHost's SDK state before each test. The test waits for the dialog listing the offers, then
 * checks the item texts and the launch count saved in the heizfdj_session preferences. It finally
 * taps the first offer and waits for an intent carrying the APK MIME type.
 */
package com.zalletix.youhuiquan.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.belbero.heizfdj.os.offerwall.DiyHost;
import com.sun.net.httpserver.HttpServer;
import com.zalletix.youhuiquan.Background;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** Key 'd': the DIY offer wall's offers in a list dialog; a tap downloads the offered app. */
@RunWith(RobolectricTestRunner.class)
public class OfferManagerDiyTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // Reset before each test so SDK state does not carry over from another test.
        DiyHost.resetSdk();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void keyDListsTheOffersAndATapDownloadsTheApp() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new OfferManager(activity).showOffer('d');
        // The dialog appears only after the offers have loaded, so the test waits for it.
        Background.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Each item reads "name  +coins金币"; an offer worth nothing still shows +0.
        assertEquals("Daily Reader  +120金币", shadowOf(dialog).getItems()[0].toString());
        assertEquals("Street Racer  +0金币", shadowOf(dialog).getItems()[3].toString());
        // Opening the wall once counts as one launch.
        assertEquals(1, activity.getSharedPreferences("heizfdj_session", Context.MODE_PRIVATE).getInt("launches", 0));

        shadowOf(dialog).clickOnItem(0);
        // The one-element array lets the anonymous Callable hand the intent it found back to the
        // test.
        final Intent[] installer = new Intent[1];
        Background.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity consumes the intent, so the one found is kept in the
                // array.
                installer[0] = shadowOf(activity.getApplication()).getNextStartedActivity();
                return installer[0] != null;
            }
        });
        // This is the MIME type of an Android package file.
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
    }
}
