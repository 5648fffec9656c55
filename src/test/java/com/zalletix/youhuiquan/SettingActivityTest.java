/*
 * Exercises SettingActivity's two forms against a fresh local HTTP server per test: the register
 * form (phone, password, repeated password) and, once the user has a phone, the change-password
 * form. Each test first creates a server user keyed on this device's IMEI and sets its id on
 * MyApp. Success shows as the activity finishing, MyApp.isRegistered(), the password kept in the
 * "userId" shared preferences, and a working login through ApiClient. A refusal shows as a toast
 * while the activity stays open.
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

/** Completing the profile (phone and password), then changing the password. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private HttpServer server;
	private MyApp app;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(0);
		app = (MyApp) RuntimeEnvironment.getApplication();
		// Keyed on DeviceUtil.getImei, so this user is the account for the device the activity
		// runs on.
		app.setUserId(ApiClient.createUser(DeviceUtil.getImei(app), "").getString("userId"));
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static void text(SettingActivity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	private static String savedPassword(SettingActivity a) {
		// Reads what the activity saved; an empty string means nothing was saved.
		return a.getSharedPreferences("userId", Context.MODE_PRIVATE).getString("password", "");
	}

	/**
	 * Builds a fresh activity, fills in the phone and the password twice, and submits. The result
	 * arrives asynchronously, so callers wait for it themselves.
	 */
	private SettingActivity register(String phone, String password) {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		text(a, R.id.account, phone);
		text(a, R.id.password, password);
		text(a, R.id.password1, password);
		a.findViewById(R.id.btn_comfirn).performClick();
		return a;
	}

	@Test
	public void completeProfileThenChangePassword() throws Exception {
		SettingActivity first = register("13500000005", "abc123");
		Background.await(() -> first.isFinishing());
		assertTrue(app.isRegistered());
		assertEquals("abc123", savedPassword(first));

		// A second activity opened after registration shows the change-password form with the
		// phone filled in. The form becomes visible only after the account has loaded, hence the
		// wait.
		SettingActivity second = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Background.await(() -> second.findViewById(R.id.change_password).getVisibility() == View.VISIBLE);
		assertEquals("13500000005", ((EditText) second.findViewById(R.id.change_account)).getText().toString());
		text(second, R.id.change_password0, "abc123");
		text(second, R.id.change_password1, "xyz789");
		text(second, R.id.change_password2, "xyz789");
		second.findViewById(R.id.change_comfirn).performClick();
		Background.await(() -> second.isFinishing());
		assertEquals("xyz789", savedPassword(second));
		// The server now accepts the new password, so the change reached the server and not only
		// the local preference.
		assertTrue(ApiClient.userLogin("13500000005", "xyz789", second).getBoolean("Result"));
	}

	@Test
	public void phoneOfAnotherAccountIsRefused() throws Exception {
		// Another account claims the phone first, so registering the same number for this user
		// must be refused.
		String other = ApiClient.createUser("other-phone", "").getString("userId");
		ApiClient.regUser(other, "pw", "13500000005");
		SettingActivity a = register("13500000005", "abc123");
		Background.await(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
		// A refused registration keeps the form open and the app unregistered.
		assertFalse(a.isFinishing());
		assertFalse(app.isRegistered());
	}

	@Test
	public void wrongOldPasswordIsRefused() throws Exception {
		// Registering through ApiClient gives the user a phone and password without the UI, so the
		// activity opens straight on the change form.
		ApiClient.regUser(app.getServerUserId(), "abc123", "13500000005");
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Background.await(() -> a.findViewById(R.id.change_password).getVisibility() == View.VISIBLE);
		text(a, R.id.change_password0, "guess");
		text(a, R.id.change_password1, "xyz789");
		text(a, R.id.change_password2, "xyz789");
		a.findViewById(R.id.change_comfirn).performClick();
		Background.await(() -> "原始密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		// The old password still logs in, so the refused change never reached the server.
		assertTrue(ApiClient.userLogin("13500000005", "abc123", a).getBoolean("Result"));
	}
}
