/*
 * Checks ZqmjActivity's QZone share. The activity fetches its share address, the share button
 * opens a picker dialog, and the QZone logo in the picker starts a chooser while the server is
 * told about the share. A new server user per test lets the credit be read back through
 * ApiClient.getUser. The second test records a share first, so the day's share is already used up.
 */
package com.zalletix.youhuiquan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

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

/** Sharing to QZone credits the user once a day. */
@RunWith(RobolectricTestRunner.class)
public class ZqmjActivityTest {
	private HttpServer server;
	private MyApp app;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(0);
		app = (MyApp) RuntimeEnvironment.getApplication();
		app.setUserId(ApiClient.createUser("share-phone", "").getString("userId"));
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Waits for shareUrl because the share button needs the address fetched at start. Returns the
	 * activity so callers can inspect what it started.
	 */
	private ZqmjActivity shareToQzone() throws Exception {
		ZqmjActivity activity = Robolectric.buildActivity(ZqmjActivity.class).setup().get();
		Background.await(() -> activity.shareUrl != null);
		activity.findViewById(R.id.image_btn).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		picker.findViewById(R.id.logo_qzone).performClick();
		return activity;
	}

	@Test
	public void qzoneShareIsSentAndCredited() throws Exception {
		ZqmjActivity activity = shareToQzone();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(activity.shareTitle, send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The toast comes only after the server call, hence the wait; nowScore then shows the 0.10
		// credit.
		Background.await(() -> "分享成功，获得0.10元".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0.10", ApiClient.getUser(app.getServerUserId()).getString("nowScore"));
	}

	@Test
	public void secondShareTheSameDayEarnsNothing() throws Exception {
		// Records today's share directly, which by itself already credits 0.10.
		ApiClient.userShare(app.getServerUserId());
		shareToQzone();
		Background.await(() -> "今天已经分享过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
		// Still 0.10, so the repeated share added nothing.
		assertEquals("0.10", ApiClient.getUser(app.getServerUserId()).getString("nowScore"));
	}
}
