/*
 * Sets the app's user id, builds an OfferManager and waits for the Talrozo SDK to get a uid before
 * calling showOffer('t'). The url of the started TalrozoOffersActivity must end with the user id
 * as param0. The page at that url is then fetched, and its first ad's aid and token are reported
 * as complete. A toast must then show the points earned and the new total.
 */
package com.zalletix.youhuiquan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.zalletix.youhuiquan.Background;
import com.zalletix.youhuiquan.myView.MyApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.talrozo.TalrozoHost;
import cn.talrozo.TalrozoOffersActivity;
import standin.StandInServer;

/** Key 't': Talrozo's offer page for the app's user; the points of a completed offer are shown. */
@RunWith(RobolectricTestRunner.class)
public class OfferManagerTalrozoTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        TalrozoHost.resetSdk();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void keyTOpensTalrozoOffersForTheAppsUserAndShowsACompletedOffer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ((MyApp) activity.getApplication()).setUserId("u-8");
        OfferManager offers = new OfferManager(activity);
        // awaitUid must return a non-empty uid before the offer page is requested.
        assertTrue(TalrozoHost.awaitUid(activity).length() > 0);

        offers.showOffer('t');
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(TalrozoOffersActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("Talrozo_offer_url");
        // The url itself is the failure message if it does not end with the user id as param0.
        assertTrue(url, url.endsWith("&param0=u-8"));
        String html;
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // page.
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // The ampersand in the page's links is escaped as &amp;; group 1 is the numeric aid and
        // group 2 the token.
        Matcher ad = Pattern.compile("aid=(\\d+)&amp;token=(\\w+)").matcher(html);
        assertTrue(html, ad.find());

        TalrozoHost.adComplete(activity, ad.group(1), ad.group(2));
        Background.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // 50 of 50 shows that the user held no points before this offer.
        assertEquals("记账本 +50积分，共50积分", ShadowToast.getTextOfLatestToast());
    }
}
