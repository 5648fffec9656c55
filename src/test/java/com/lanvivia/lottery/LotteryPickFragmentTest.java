/*
 * Tests the ticket picking and claim flow that starts from the mall's claim entry. It covers balls
 * picked on two grids, random and shake picks, the confirm screen with its own SMS code, and a
 * config reload once the stored sale period has ended. Before each test Mall.onSale sets the
 * lottery.agent.zone property to a zone where sales are open, and teardown clears it after
 * stopping the server. The helpers open the pick fragment tagged SelectView and tap a ball by
 * building that grid position's view from the adapter.
 */
package com.lanvivia.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.lanvivia.lottery.ui.BallPickerView;
import com.lanvivia.lottery2.AppUtils;
import com.sun.net.httpserver.HttpServer;
import com.zalletix.youhuiquan.Background;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.concurrent.Callable;

import standin.LotteryAgent;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LotteryPickFragmentTest {
    private HttpServer server;

    @Before
    public void startAgent() throws Exception {
        Mall.onSale();
        server = StandInServer.start(0);
    }

    @After
    public void stopAgent() {
        server.stop(0);
        // System properties outlive the test, so clearing the zone keeps one test's choice from
        // reaching the next.
        System.clearProperty("lottery.agent.zone");
    }

    private static View pick(LotteryActivity mall) throws Exception {
        mall.mainView.findViewById(10001).performClick();
        // Waits until the SelectView fragment's view contains 20007, the submit button this class
        // clicks.
        return Mall.fragmentView(mall, "SelectView", 20007);
    }

    private static void tap(View pick, int gridId, int position) {
        GridView grid = (GridView) pick.findViewById(gridId);
        // Builds the row view from the adapter instead of looking up a laid-out child, then clicks
        // the ball view 20005 inside it.
        grid.getAdapter().getView(position, null, grid).findViewById(20005).performClick();
    }

    @Test
    public void picksATicketAndClaimsItWithCoinsEarnedOnTheLotteryWall() throws Exception {
        // user-9's only coins: the 120 of an ad's app opened on the lottery wall (sdkType 3)
        new URL(System.getProperty("wall.api.url") + "/ad/open?adi=ad_101&ud=dev-9&st=3&aid=demo-app&userId=user-9")
                .openStream().close();
        // Opened after the credit, so the balance text shows it.
        final LotteryActivity mall = Mall.open("user-9");
        assertEquals("彩币：120", Mall.text(mall.mainView, 10010));
        View pick = pick(mall);
        // Taps red positions 0, 5, 10, 15, 20 and 25, then blue position 6; the last red shows 26
        // and the blue 7, so each shown number is its position plus one.
        for (int i = 0; i < 6; i++)
            tap(pick, 20009, i * 5);
        tap(pick, 20010, 6);
        assertEquals("26", Mall.text(pick, 20016));
        assertEquals("7", Mall.text(pick, 20017));
        pick.findViewById(20007).performClick();

        View confirm = Mall.fragmentView(mall, "ConfirmSelection", 40002);
        String phone = "13511112222";
        ((EditText) confirm.findViewById(40004)).setText(phone);
        confirm.findViewById(40002).performClick();
        // Confirming without a code is refused with a toast before any request.
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(40001).performClick();
        Background.await(LotteryActivityTest.toast("验证码已发送，请注意查收"));
        ((EditText) confirm.findViewById(40005)).setText(LotteryAgent.lastSms(phone).replaceAll("\\D", ""));
        // With the code entered the claim goes to the server; the wait ends when the balance drops
        // from 120 to 100, the 20-coin price.
        confirm.findViewById(40002).performClick();
        Background.await(new Callable<Boolean>() {
            public Boolean call() {
                return "彩币：100".equals(Mall.text(mall.mainView, 10010));
            }
        });
        // The claim also binds the phone typed on the confirm screen.
        assertEquals(phone, AppUtils.getBoundPhone(mall));
        assertEquals("兑换成功，已扣除20彩币", ShadowToast.getTextOfLatestToast());
        // An empty back stack means the fragments pushed for picking and confirming were all
        // popped after the claim.
        assertEquals(0, mall.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void randomAndShakePicksFillTheTicketAnIncompleteOneIsNotBet() throws Exception {
        LotteryActivity mall = Mall.open("user-1");
        SensorManager sensors = (SensorManager) mall.getSystemService(Context.SENSOR_SERVICE);
        // Registers an accelerometer with the shadow sensor manager, so the default one the pick
        // screen asks for exists.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        final View pick = pick(mall);
        tap(pick, 20009, 0);
        pick.findViewById(20007).performClick();
        // A single red ball is not a full ticket, so submitting is refused with a toast.
        assertEquals("您的号码还没选全", ShadowToast.getTextOfLatestToast());

        // The random button must fill all six reds and the blue.
        pick.findViewById(20008).performClick();
        assertFullTicket(pick);

        // Clears the ticket; the empty blue text shows the later shake is what refills it.
        pick.findViewById(20006).performClick();
        assertEquals("", Mall.text(pick, 20017));
        // An x reading of 15 plus gravity on z is expected to count as a shake and fill the ticket
        // again.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{15f, 0f, 9.8f}).build());
        assertFullTicket(pick);
    }

    @Test
    public void aPickOnAStaleConfigReloadsItAndOpensTheConfirmScreen() throws Exception {
        LotteryActivity mall = Mall.open("user-2");
        // 10 coins, 20 a ticket: the claim row stays off
        assertEquals("还差10彩币", Mall.text(mall.mainView, 10015));
        assertFalse(mall.mainView.findViewById(10001).isEnabled());

        // For user-3 the random pick gives a full ticket, so only the ended sale period can affect
        // the submit.
        mall = Mall.open("user-3");
        View pick = pick(mall);
        pick.findViewById(20008).performClick();
        // the sale period stored with the config has ended
        mall.getSharedPreferences("dev", 0).edit().putString("endBetTime", "1").commit();
        // Submitting on the expired config is expected to reload it and still open the
        // ConfirmSelection fragment.
        pick.findViewById(20007).performClick();
        View confirm = Mall.fragmentView(mall, "ConfirmSelection", 40002);
        assertTrue(Mall.text(confirm, 40002).length() > 0);
    }

    @Test
    public void theConfirmScreenOpensWhenTheReloadAnswersAfterTheMallSavedItsState() throws Exception {
        LotteryActivity mall = Mall.open("user-3");
        View pick = pick(mall);
        pick.findViewById(20008).performClick();
        mall.getSharedPreferences("dev", 0).edit().putString("endBetTime", "1").commit();
        pick.findViewById(20007).performClick();
        // the user leaves the mall before the reload answers
        ShadowInstrumentation.getInstrumentation().callActivityOnSaveInstanceState(mall, new Bundle());
        // Passing means the confirm fragment still shows its view when the reload answers after
        // the activity saved its state.
        Mall.fragmentView(mall, "ConfirmSelection", 40002);
    }

    @Test
    public void aTapOnAPickerWithoutAListenerDoesNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A picker built without a pick listener; the taps below pass as long as they throw
        // nothing.
        View balls = new BallPickerView(host).createShakePanel(host);
        tap(balls, 20009, 0);
        tap(balls, 20010, 0);
    }

    private static void assertFullTicket(View pick) {
        // Reds must be strictly ascending within 1..33, so duplicates and out-of-order numbers
        // fail; the blue must lie within 1..16.
        int last = 0;
        for (int id = 20011; id <= 20016; id++) {
            int red = Integer.parseInt(Mall.text(pick, id));
            assertTrue(red > last && red <= 33);
            last = red;
        }
        int blue = Integer.parseInt(Mall.text(pick, 20017));
        assertTrue(blue >= 1 && blue <= 16);
    }
}
