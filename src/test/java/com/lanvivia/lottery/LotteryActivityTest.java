/*
 * Drives the lottery mall activity under Robolectric against a local HTTP server that is started
 * on a free port before each test and stopped after it. Each test opens the mall through Mall.open
 * and clicks views by numeric id. It then polls with Background.await until the asynchronous
 * replies show up as toasts, texts or a stored phone. The phone-binding tests read the code
 * recorded for a number through LotteryAgent.lastSms, and the last test feeds a config string
 * straight to the page's parser.
 */
package com.lanvivia.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import com.lanvivia.lottery.ui.LotteryMallPage;
import com.lanvivia.lottery2.AppUtils;
import com.sun.net.httpserver.HttpServer;
import com.zalletix.youhuiquan.Background;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.LotteryAgent;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {
    private HttpServer server;

    @Before
    public void startAgent() throws Exception {
        // Port 0 asks the system for any free port, so repeated runs never clash on a fixed one.
        server = StandInServer.start(0);
    }

    @After
    public void stopAgent() {
        // A delay of 0 stops the server at once without waiting for open exchanges, freeing it
        // before the next test starts another.
        server.stop(0);
    }

    @Test
    public void mallOpensWithItsConfig() throws Exception {
        // Mall.open returns only after the balance text differs from the zero text, so the config
        // reply has been applied before these checks.
        LotteryActivity mall = Mall.open("user-1");
        assertEquals("彩币：100", Mall.text(mall.mainView, 10010));
        assertEquals("20彩币/注", Mall.text(mall.mainView, 10011));
        assertEquals("领取一注彩票", Mall.text(mall.mainView, 10015));
        assertTrue(mall.mainView.findViewById(10001).isEnabled());
        // no phone bound yet: no records to show
        assertEquals("绑定手机号", Mall.text(mall.mainView, 10009));
        assertFalse(mall.mainView.findViewById(10002).isEnabled());
    }

    @Test
    public void bindsAPhoneBySmsCode() throws Exception {
        final LotteryActivity mall = Mall.open("user-1");
        // Opens the binding popup whose inputs and buttons the next lines use.
        mall.mainView.findViewById(10003).performClick();
        final String phone = "13512345678";
        mall.phoneInput.setText(phone);
        mall.popupContent.findViewById(10008).performClick();
        // The send goes over the network, so this waits until the server holds a code for the
        // number and a toast has appeared.
        Background.await(sms(phone));
        assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
        // Keeps only the digits of the recorded message and uses them as the code.
        String code = LotteryAgent.lastSms(phone).replaceAll("\\D", "");
        mall.codeInput.setText(code);
        mall.popupContent.findViewById(10004).performClick();
        // The bind reply arrives on a background thread, so the stored phone is polled rather than
        // read once.
        Background.await(new Callable<Boolean>() {
            public Boolean call() {
                return phone.equals(AppUtils.getBoundPhone(mall));
            }
        });
        assertEquals("已绑定手机 " + phone, Mall.text(mall.mainView, 10009));
        assertTrue(mall.mainView.findViewById(10002).isEnabled());
        // A successful bind also closes the popup.
        assertFalse(mall.popupWindow.isShowing());
    }

    @Test
    public void invalidPhoneIsRefusedAndWrongCodeDoesNotBind() throws Exception {
        final LotteryActivity mall = Mall.open("user-1");
        mall.mainView.findViewById(10003).performClick();
        mall.phoneInput.setText("12345678901");
        mall.popupContent.findViewById(10008).performClick();
        // This number is refused locally: the toast is already there without any await, and no
        // code is ever recorded for it.
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(LotteryAgent.lastSms("12345678901"));

        // A well-formed number with a code the server never sent; the error toast is awaited, and
        // no phone may be stored afterwards.
        mall.phoneInput.setText("13587654321");
        mall.codeInput.setText("000000");
        mall.popupContent.findViewById(10004).performClick();
        Background.await(toast("验证码错误"));
        assertNull(AppUtils.getBoundPhone(mall));
    }

    @Test
    public void codeLimitReachedDisablesTheSendButton() throws Exception {
        LotteryActivity mall = Mall.open("user-1");
        mall.mainView.findViewById(10003).performClick();
        String phone = "18811112222";
        mall.phoneInput.setText(phone);
        Button send = (Button) mall.popupContent.findViewById(10008);
        // Three sends succeed; resetting the toast each round keeps the await from matching the
        // previous round's identical toast.
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            send.performClick();
            Background.await(toast("验证码已发送，请注意查收"));
        }
        assertTrue(send.isEnabled());
        // The fourth send gets the daily-limit reply, which also disables the button.
        send.performClick();
        Background.await(toast("今日获取验证码次数已达上限"));
        assertFalse(send.isEnabled());
    }

    @Test
    public void theBindRowTurnsOnOnceTheBalanceIsKnownWithNoPhoneBound() throws Exception {
        LotteryActivity mall = Mall.open("user-1");
        // Keeps the balance the config set, so it can be restored before the second refresh.
        String coins = AppUtils.coins;
        // the panel refreshed once before the balance is known, then with it
        AppUtils.coins = null;
        mall.mainView.updateCoinPanel(mall, mall.mainView);
        AppUtils.coins = coins;
        mall.mainView.updateCoinPanel(mall, mall.mainView);
        // The bind entry must end enabled after the refresh that sees the restored balance.
        assertTrue(mall.mainView.findViewById(10003).isEnabled());
    }

    @Test
    public void aConfigWithoutTheLastDrawNumbersIsNotKept() {
        Context app = RuntimeEnvironment.getApplication();
        // The JSON has no last-draw numbers field, so the parser must set neither the in-memory
        // batch code nor the copy in the "dev" preferences.
        new LotteryMallPage(app).parseAndSaveBetInfo(app, "{\"remainNum\":\"4990\",\"cpNum\":\"20\","
                + "\"currentBatchCode\":\"2025104\",\"lastBatchCode\":\"2025103\","
                + "\"startBetTime\":\"1\",\"endBetTime\":\"2\",\"openTime\":\"3\"}");
        assertNull(AppUtils.currentBatchCode);
        assertNull(app.getSharedPreferences("dev", 0).getString("currentBatchCode", null));
    }

    /**
     * Ready once the server holds a code for the phone and any toast has been shown; callers check
     * the toast text themselves.
     */
    private static Callable<Boolean> sms(final String phone) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return LotteryAgent.lastSms(phone) != null && ShadowToast.getTextOfLatestToast() != null;
            }
        };
    }

    /**
     * Package-private so other test classes here can wait on an exact toast text; the match is
     * exact, so a trailing space or other wording never matches.
     */
    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }
}
