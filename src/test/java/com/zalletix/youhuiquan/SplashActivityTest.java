/*
 * Starts SplashActivity under several conditions and follows where it goes: to GuideActivity on a
 * first start, to HomeActivity with a saved account, or to a blocking dialog for a missing SIM, no
 * network, an offered update or a lost server. Every test gets a fresh local HTTP server and a
 * ready SIM with a carrier name. It then changes the SIM, the network, the saved preferences or
 * the reported app version before building the activity. The next started activity is read from
 * the splash activity's shadow after a wait, because the choice of destination follows server
 * replies. The "first_pref" and "userId" shared preferences hold the saved state the activity
 * reads.
 */
package com.zalletix.youhuiquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/** Start-up from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private HttpServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(0);
		context = RuntimeEnvironment.getApplication();
		// A ready SIM with a real carrier name is the default; the SIM test replaces it to reach
		// the dialog.
		sim(TelephonyManager.SIM_STATE_READY, "CMCC");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Sets the SIM state and operator name that TelephonyManager reports to the activity.
	 */
	private void sim(int state, String operator) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(state);
		shadowOf(tm).setSimOperatorName(operator);
	}

	/**
	 * Waits with peek, which leaves the intent queued, then takes it with get so that a later call
	 * sees the next intent.
	 */
	private static Intent nextStarted(SplashActivity splash) throws Exception {
		Background.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstStartMakesDeviceAccountAndGoesThroughGuideToLoginForm() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = nextStarted(splash);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		MyApp app = (MyApp) splash.getApplication();
		// CreateUser keeps one account per device: asking again gives the same id
		assertEquals(ApiClient.createUser(DeviceUtil.getImei(splash), "").getString("userId"), app.getServerUserId());
		// With no saved account, the app counts the user as new.
		assertTrue(app.isNewUser());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		// The confirm button is on the guide's last page. Clicking it clears isFirstIn and starts
		// HomeActivity.
		guide.pages.get(guide.pages.size() - 1).findViewById(R.id.comfirn).performClick();
		assertFalse(context.getSharedPreferences("first_pref", 0).getBoolean("isFirstIn", true));
		// Read without waiting, since the confirm click starts the activity directly.
		next = shadowOf(guide).getNextStartedActivity();
		// Built from the guide's intent, so that intent's extras decide what HomeActivity shows.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		// the login form hides the bottom bar
		assertEquals(View.GONE, home.findViewById(R.id.layout_home_bottom).getVisibility());
	}

	@Test
	public void savedAccountLogsInAndOpensEarnTab() throws Exception {
		// An account created under another device key and registered with a phone and password,
		// then saved as the last login, with the first start already marked done.
		String userId = ApiClient.createUser("another-phone", "").getString("userId");
		ApiClient.regUser(userId, "secret1", "13800000001");
		context.getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
		context.getSharedPreferences("userId", 0).edit().putString("userId", userId).putString("password", "secret1")
				.commit();

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = nextStarted(splash);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(userId, splash.app.getServerUserId());
		assertFalse(splash.app.isNewUser());
	}

	@Test
	public void staleSavedPasswordStillOpensHomeOnDeviceAccount() throws Exception {
		// Same setup as the previous test, but the saved password is wrong. Login fails, and the
		// app falls back to this device's IMEI account while still opening HomeActivity.
		String userId = ApiClient.createUser("another-phone", "").getString("userId");
		ApiClient.regUser(userId, "secret1", "13800000001");
		context.getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
		context.getSharedPreferences("userId", 0).edit().putString("userId", userId).putString("password", "old")
				.commit();

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		assertEquals(ApiClient.createUser(DeviceUtil.getImei(splash), "").getString("userId"),
				splash.app.getServerUserId());
	}

	@Test
	public void noSimOrEmulatorSimStopsAtDialog() throws Exception {
		// An absent SIM and an operator named Android both end at the same SIM dialog.
		sim(TelephonyManager.SIM_STATE_ABSENT, "CMCC");
		assertStopsWith("SIM");
		sim(TelephonyManager.SIM_STATE_READY, "Android");
		assertStopsWith("SIM");
	}

	@Test
	public void noNetworkStopsAtDialog() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both mobile and Wi-Fi are marked disconnected, so no network type is available.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type,
					0, false, NetworkInfo.State.DISCONNECTED));
		}
		assertStopsWith("网络");
	}

	/**
	 * The dialog is read without waiting because the checks that raise it run during setup. Idling
	 * the main looper before asserting that nothing started makes sure nothing was queued behind
	 * the dialog. The positive button then finishes the splash activity.
	 */
	private void assertStopsWith(String words) throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains(words));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(splash).getNextStartedActivity());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void offeredUpdateShowsDialogWhoseButtonsGoToDownloadOrOn() throws Exception {
		// A version name of 0.9 is treated as out of date, so the update dialog appears.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "0.9";
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Background.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.update_message)).getText().length() > 0);
		dialog.findViewById(R.id.update_ok).performClick();
		Intent web = shadowOf(splash).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The download button opens WebActivity on an address ending in .apk.
		assertTrue(web.getStringExtra("url").endsWith(".apk"));

		// A second splash activity shows a new update dialog, told apart from the first by
		// identity. Cancelling it continues to the guide, as on a first start.
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Background.await(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.update_cancel).performClick();
		assertEquals(GuideActivity.class.getName(), nextStarted(again).getComponent().getClassName());
	}

	@Test
	public void backendLostBeforeAutoLoginShowsTimeoutAndCloses() throws Exception {
		// With a saved account, the activity logs in after the update dialog is dismissed.
		context.getSharedPreferences("userId", 0).edit().putString("userId", "10001").putString("password", "pw")
				.commit();
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "0.9";
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Background.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Stopped while the dialog is showing, so the version check has already succeeded and only
		// the login fails.
		server.stop(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.update_cancel).performClick();
		Background.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络连接超时，请检查网络配置", shadowOf(timeout).getMessage().toString());
		timeout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(splash.isFinishing());
		// Closing the timeout dialog ends the activity without opening anything.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void backendLostBeforeCreateUserShowsTimeout() throws Exception {
		// Stopped before the activity starts, so its first request, creating the device account,
		// fails.
		server.stop(0);
		Robolectric.buildActivity(SplashActivity.class).setup();
		Background.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("网络连接超时，请检查网络配置", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
