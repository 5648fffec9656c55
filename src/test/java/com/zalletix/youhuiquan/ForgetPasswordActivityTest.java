/*
 * Tests a two-step password reset. Confirming a phone number with btn_comfirn reveals the
 * change_password panel. Confirming a matching password pair with comfirn then saves the new
 * password. setUp creates and registers a user under DeviceUtil.getImei(app) and builds the screen
 * only after that, with a fresh server for each test. Results are checked in SharedPreferences
 * "userId" and by logging in through ApiClient.userLogin.
 */
package com.zalletix.youhuiquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.zalletix.youhuiquan.api.ApiClient;
import com.zalletix.youhuiquan.myView.MyApp;
import com.zalletix.youhuiquan.util.DeviceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** A forgotten password is reset for the phone registered on this device. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
	private HttpServer server;
	private ForgetPasswordActivity activity;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(0);
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		// The user is created under the same device value the app reads through DeviceUtil, so the
		// registered phone belongs to this device.
		String userId = ApiClient.createUser(DeviceUtil.getImei(app), "").getString("userId");
		ApiClient.regUser(userId, "forgotten", "13600000006");
		app.setUserId(userId);
		// Built last, so that when the screen starts the user already exists and is registered.
		activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Sets an EditText by id. If the view is not an EditText, the cast throws ClassCastException.
	 */
	private void text(int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	@Test
	public void phoneCheckThenNewPasswordIsSavedAndWorks() throws Exception {
		text(R.id.account, "13600000006");
		activity.findViewById(R.id.btn_comfirn).performClick();
		// The phone check answers in the background. When the change panel appears, set_password
		// must already be gone.
		Background.await(() -> activity.findViewById(R.id.change_password).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.set_password).getVisibility());
		text(R.id.password, "fresh1");
		text(R.id.re_password, "fresh1");
		activity.findViewById(R.id.comfirn).performClick();
		Background.await(() -> activity.isFinishing());
		// The new password is saved locally under "password" in the "userId" preferences file.
		assertEquals("fresh1", activity.getSharedPreferences("userId", Context.MODE_PRIVATE).getString("password", ""));
		assertTrue(ApiClient.userLogin("13600000006", "fresh1", activity).getBoolean("Result"));
	}

	@Test
	public void badOrUnknownPhoneStaysOnFirstStep() throws Exception {
		// "12345" fails the format check on the main thread, so the toast is read right away with
		// no wait.
		text(R.id.account, "12345");
		activity.findViewById(R.id.btn_comfirn).performClick();
		assertEquals("请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast());
		// This number is well formed but not registered. Its rejection arrives from the server, so
		// the test waits for it.
		text(R.id.account, "13700000007");
		activity.findViewById(R.id.btn_comfirn).performClick();
		Background.await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, activity.findViewById(R.id.change_password).getVisibility());
	}

	@Test
	public void differentPasswordsAreRefused() throws Exception {
		text(R.id.account, "13600000006");
		text(R.id.password, "fresh1");
		text(R.id.re_password, "fresh2");
		activity.findViewById(R.id.comfirn).performClick();
		assertEquals("密码与确认密码必须一致", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertTrue(ApiClient.userLogin("13600000006", "forgotten", activity).getBoolean("Result"));
	}
}
