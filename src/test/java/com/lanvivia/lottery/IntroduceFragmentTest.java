/*
 * Drives IntroduceFragment inside the lottery mall activity against a local HTTP server started
 * per test. It covers the header's help button opening the help centre and the feedback form: its
 * validation toasts, submitting, and closing afterwards. find walks the view tree to locate views
 * by text prefix, and LotteryAgent.lastFeedback shows what reached the server.
 */
package com.lanvivia.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvivia.lottery2.AppUtils;
import com.sun.net.httpserver.HttpServer;
import com.zalletix.youhuiquan.Background;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import standin.LotteryAgent;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IntroduceFragmentTest {
    private HttpServer server;

    @Before
    public void startAgent() throws Exception {
        server = StandInServer.start(0);
    }

    @After
    public void stopAgent() {
        server.stop(0);
    }

    /** The first view under root whose text starts with prefix. */
    private static TextView find(View root, String prefix) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), prefix);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Adds an IntroduceFragment with "type" 4 under the tag "Introduce" and returns its view
     * through Mall.fragmentView, for the test to fill and submit.
     */
    private static View feedbackForm(LotteryActivity host) throws Exception {
        IntroduceFragment form = new IntroduceFragment();
        Bundle args = new Bundle();
        args.putInt("type", 4);
        form.setArguments(args);
        SensorFragment.addFragment(host, form, "Introduce", 4097, true);
        return Mall.fragmentView(host, "Introduce", 90000002);
    }

    @Test
    public void theMallsHelpButtonShowsTheHelpCentre() throws Exception {
        LotteryActivity mall = Mall.open("user-1");
        // the header's help area
        ((ViewGroup) find(mall.mainView, "彩票商城").getParent()).getChildAt(2).performClick();
        View help = Mall.fragmentView(mall, "Introduce", View.NO_ID);
        assertTrue(find(help, "帮助中心\n什么是彩票商城？") != null);
    }

    @Test
    public void feedbackIsSubmittedAndTheFormCloses() throws Exception {
        final LotteryActivity mall = Mall.open("user-1");
        View form = feedbackForm(mall);
        ((EditText) form.findViewById(90000002)).setText("彩币 & 没有到账");
        ((EditText) form.findViewById(90000003)).setText("13512345678");
        // Submits, then waits through Background.await for the success toast before looking at the
        // fragment.
        find(form, "提 交").performClick();
        Background.await(LotteryActivityTest.toast("提交成功，感谢您的支持。 感谢您的反馈，我们会尽快处理"));
        // the form leaves 100 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertNull(mall.getSupportFragmentManager().findFragmentByTag("Introduce"));
        Map<String, String> sent = LotteryAgent.lastFeedback();
        // The description, contact number and sdkVersion are sent under qc, ci and sv, with qt as
        // "0". The text, including "&", arrives unchanged.
        assertEquals("彩币 & 没有到账", sent.get("qc"));
        assertEquals("13512345678", sent.get("ci"));
        assertEquals(AppUtils.sdkVersion, sent.get("sv"));
        assertEquals("0", sent.get("qt"));
    }

    @Test
    public void aBadContactOrNoDescriptionIsNotSent() throws Exception {
        LotteryActivity mall = Mall.open("user-1");
        View form = feedbackForm(mall);
        Map<String, String> before = LotteryAgent.lastFeedback();
        // An empty description is refused with a toast before the contact number is checked.
        find(form, "提 交").performClick();
        assertEquals("请您填写正确的反馈意见，感谢您的支持。", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(90000002)).setText("建议增加玩法");
        ((EditText) form.findViewById(90000003)).setText("12345");
        find(form, "提 交").performClick();
        assertEquals("手机号码填写不正确,请您重新填写 !", ShadowToast.getTextOfLatestToast());
        // Checks that it is the same map object, so no new feedback was recorded by either refused
        // submit.
        assertTrue(before == LotteryAgent.lastFeedback());
    }
}
