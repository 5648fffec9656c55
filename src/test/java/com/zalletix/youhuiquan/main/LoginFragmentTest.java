/*
 * Checks the login form that HomeActivity shows while the app is marked as a new user. Each test
 * gets a fresh StandInServer and a registered account with phone 15900000008 and password pass88.
 * A successful login stores the userId and password in the "userId" preferences and shows the
 * bottom bar, and skipping uses the account created for the device id. Empty fields, a wrong
 * password, a missing device id and a stopped server each keep the form, and a toast or dialog
 * names the problem.
 */
package com.zalletix.youhuiquan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.zalletix.youhuiquan.Background;
import com.zalletix.youhuiquan.HomeActivity;
import com.zalletix.youhuiquan.R;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The login form HomeActivity shows when no account is saved. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
	/**
	 * Started anew for each test, because one test stops it before acting.
	 */
	private HttpServer server;
	private MyApp app;
	private HomeActivity home;
	private String userId;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(0);
		app = (MyApp) RuntimeEnvironment.getApplication();
		// Creates and registers an account, so the login below has a known userId to compare
		// against.
		userId = ApiClient.createUser("phone-a", "").getString("userId");
		ApiClient.regUser(userId, "pass88", "15900000008");
		// a phone has a device id; Robolectric's device has none until one is set
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		// Set before the activity is built, so HomeActivity opens on the login form.
		app.setNewUser(true);
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Fills both fields and presses login; the server check completes later, so callers await its
	 * effects.
	 */
	private void type(String account, String password) {
		((EditText) home.findViewById(R.id.account)).setText(account);
		((EditText) home.findViewById(R.id.password)).setText(password);
		home.findViewById(R.id.btn_login).performClick();
	}

	private SharedPreferences saved() {
		// The private "userId" preferences file holds the saved account.
		return home.getSharedPreferences("userId", Context.MODE_PRIVATE);
	}

	@Test
	public void logInSavesAccountAndOpensEarnTab() throws Exception {
		type("15900000008", "pass88");
		Background.await(() -> userId.equals(saved().getString("userId", "")));
		assertEquals("pass88", saved().getString("password", ""));
		// A successful login also sets the server user id held by the app.
		assertEquals(userId, app.getServerUserId());
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_home_bottom).getVisibility());
	}

	@Test
	public void skipLogInUsesThisDevicesAccount() throws Exception {
		home.findViewById(R.id.btn_enter).performClick();
		// Calling createUser again with the device's id yields the account that the skip button is
		// expected to have used.
		String device = ApiClient.createUser(DeviceUtil.getImei(home), "").getString("userId");
		Background.await(() -> device.equals(app.getServerUserId()));
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_home_bottom).getVisibility());
		// Skipping the login saves no account.
		assertEquals("", saved().getString("userId", ""));
	}

	@Test
	public void emptyOrWrongCredentialsKeepTheForm() throws Exception {
		type("", "pass88");
		// The empty-field toasts are read straight away, with no await, so these checks happen
		// before any server call.
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		type("15900000008", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type("15900000008", "wrong");
		Background.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(saved().contains("userId"));
		assertEquals(View.GONE, home.findViewById(R.id.layout_home_bottom).getVisibility());
	}

	@Test
	public void skipLogInWithoutDeviceIdShowsServerMessage() throws Exception {
		// Clearing ANDROID_ID leaves the device with no id; the dialog then shows the server's
		// message.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		home.findViewById(R.id.btn_enter).performClick();
		Background.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("无法识别设备", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.GONE, home.findViewById(R.id.layout_home_bottom).getVisibility());
	}

	@Test
	public void skipLogInWithoutTheBackendSaysSo() throws Exception {
		// With the server stopped, the request fails and the app shows its network-timeout
		// message.
		server.stop(0);
		home.findViewById(R.id.btn_enter).performClick();
		Background.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("网络连接超时，请检查网络配置", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.GONE, home.findViewById(R.id.layout_home_bottom).getVisibility());
	}
}
