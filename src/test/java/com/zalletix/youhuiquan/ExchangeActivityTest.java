/*
 * Fills in and submits the cash exchange form against a server and user created fresh for each
 * test. setUp calls getLucky, giving the user the "3.00" balance that form() waits to see. form()
 * then types the fields, taps an amount option by its view id and presses confirm. Each outcome is
 * read from a toast or alert, from whether the activity is finishing, and from the balance and
 * records that ApiClient fetches from the server.
 */
package com.zalletix.youhuiquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalletix.youhuiquan.api.ApiClient;
import com.zalletix.youhuiquan.myView.MyApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Cash exchange to an Alipay account. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {
	private HttpServer server;
	private MyApp app;
	private String userId;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(0);
		app = (MyApp) RuntimeEnvironment.getApplication();
		userId = ApiClient.createUser("cash-phone", "").getString("userId");
		app.setUserId(userId);
		// Creates the balance that form() waits for on screen, which shows as "3.00元".
		ApiClient.getLucky(userId);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * amount is the view id of an amount option, such as R.id.ex_tv1 or ex_tv2, and it is clicked
	 * before confirm.
	 */
	private ExchangeActivity form(String alipay, String name, String password, int amount) throws Exception {
		ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
		// Waits for the balance to load before typing, so confirm runs against a known balance.
		Background.await(() -> "3.00元".equals(((TextView) activity.findViewById(R.id.nowScore)).getText().toString()));
		((EditText) activity.findViewById(R.id.alipay)).setText(alipay);
		((EditText) activity.findViewById(R.id.name)).setText(name);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		activity.findViewById(amount).performClick();
		activity.findViewById(R.id.comfirn).performClick();
		return activity;
	}

	/**
	 * Looks only at the latest toast, so each call must come after the action whose toast it
	 * expects.
	 */
	private static void awaitToast(String text) throws Exception {
		Background.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void exchangeSendsAccountAndHolderNameAndTakesTheAmount() throws Exception {
		// The registered password "pay123" is the one the form must match.
		ApiClient.regUser(userId, "pay123", "13300000003");
		ExchangeActivity activity = form("zhang@example.com", "张三", "pay123", R.id.ex_tv1);
		awaitToast("兑换申请已提交，3元将转入您的支付宝");
		assertTrue(activity.isFinishing());
		// ex_tv1 takes the whole 3.00 balance and leaves 0.00 on the server.
		assertEquals("0.00", ApiClient.getUser(userId).getString("nowScore"));
		assertEquals("支付宝提现3元（zhang@example.com 张三）",
				ApiClient.getUserExchangeRecords(userId).get(0).get("exchangeContent"));
	}

	@Test
	public void formMistakesAreRefusedAsTheCodeDoes() throws Exception {
		// Before registration, the missing-profile alert comes up even though the holder name is
		// also empty.
		form("zhang@example.com", "", "pay123", R.id.ex_tv1);
		assertEquals("请先完善资料！", shadowOf(awaitAlert()).getMessage().toString());

		ApiClient.regUser(userId, "pay123", "13300000003");
		// Once registered, the same empty holder name gets its own toast instead.
		form("zhang@example.com", "", "pay123", R.id.ex_tv1);
		awaitToast("支付宝开户名不能为空");
		ExchangeActivity wrong = form("zhang@example.com", "张三", "guess", R.id.ex_tv1);
		awaitToast("密码错误");
		// ex_tv2 asks for more than the 3.00 balance.
		ExchangeActivity tooMuch = form("zhang@example.com", "张三", "pay123", R.id.ex_tv2);
		awaitToast("余额不足，当前余额3.00元");
		// Neither rejected form finishes, and the server balance is unchanged.
		assertFalse(wrong.isFinishing() || tooMuch.isFinishing());
		assertEquals("3.00", ApiClient.getUser(userId).getString("nowScore"));
	}

	/**
	 * The alert can appear only after background work, so the test waits for it before returning
	 * it.
	 */
	private static android.app.AlertDialog awaitAlert() throws Exception {
		Background.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
