/*
 * Opens the points wall ('w') and its lottery mode ('l') through OfferManager, building the
 * started AdWallRTBActivity for user user-9, with WallHost reset before each test. WallAdServer
 * records the wall's "report" and "open" calls, and the tests wait on those records. The lottery
 * test installs an ad's app and opens it from its row. It then follows the mall button into
 * LotteryActivity and waits for the 120 coins earned there to appear.
 */
package com.zalletix.youhuiquan.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvivia.lottery.LotteryActivity;
import com.lanvivia.wall.AdWallRTBActivity;
import com.lanvivia.wall.WallHost;
import com.sun.net.httpserver.HttpServer;
import com.zalletix.youhuiquan.Background;
import com.zalletix.youhuiquan.myView.MyApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.WallAdServer;

/**
 * Keys 'w' (the points wall) and 'l' (its lottery mode) open the wall for the app's user (no coins
 * at the lottery agent before); the lottery wall's coins are the mall's.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferManagerWallTest {
    private HttpServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        WallHost.resetSdk();
        // The user id is set before any wall opens, so the wall's reports carry it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ((MyApp) activity.getApplication()).setUserId("user-9");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds the wall from the intent that showOffer started; taking that intent consumes it.
     */
    private AdWallRTBActivity wall(char key) {
        new OfferManager(activity).showOffer(key);
        return Robolectric.buildActivity(AdWallRTBActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void keyWOpensThePointsWallForTheUser() throws Exception {
        wall('w');
        // Opening the wall sends exactly one report, and that report carries the user id.
        Background.await(() -> WallAdServer.reports("report").size() == 1);
        assertEquals("user-9", WallAdServer.reports("report").get(0).get("userId"));
    }

    @Test
    public void keyLOpensTheLotteryWallWhoseCoinsTheMallShows() throws Exception {
        // Installing the ad's package first gives the row's button an app to open.
        ComponentName app = WallHost.install(activity, "com.example.wall.notes");
        final AdWallRTBActivity wall = wall('l');
        // Waits until view 700001 exists and the wall has reported once, so the reads below find a
        // built layout.
        Background.await(() -> wall.findViewById(700001) != null && WallAdServer.reports("report").size() == 1);
        assertEquals("免费获取彩币", ((TextView) wall.findViewById(10038)).getText().toString());
        // The pool text is the first child of the parent of view 700001.
        assertEquals("本期双色球奖池：500万元", ((TextView) ((ViewGroup) wall.findViewById(700001).getParent())
                .getChildAt(0)).getText().toString());
        // the installed ad app opened from its row earns its 120 coins
        WallHost.row(wall, "ad_101").findViewById(10009).performClick();
        // The row's button starts the installed app's own component.
        assertEquals(app, shadowOf(wall).getNextStartedActivity().getComponent());
        // The open must be reported before the mall is read for the coins.
        Background.await(() -> WallAdServer.reports("open").size() == 1);

        wall.findViewById(10037).performClick();
        Intent intent = shadowOf(wall).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), intent.getComponent().getClassName());
        // The mall receives the same user id and the wall's app id.
        assertEquals("user-9", intent.getStringExtra("userId"));
        assertEquals("demo-app", intent.getStringExtra("appId"));
        final LotteryActivity mall = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
        // The mall shows the 120 coins from the opened ad, so the wall and the mall read one
        // balance.
        Background.await(() -> "彩币：120".equals(((TextView) mall.findViewById(10010)).getText().toString()));
    }
}
