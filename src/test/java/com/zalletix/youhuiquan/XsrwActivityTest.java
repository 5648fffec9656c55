/*
 * Checks that each row of XsrwActivity's task list opens its target. Each test uses a fresh local
 * HTTP server, with user id 10001 set on MyApp before the activity is built. Rows that open an
 * activity are checked through the next started intent. The exchange row asks unregistered users
 * to complete their profile first, and the offer rows respond only after the activity has received
 * its offer keys from the server.
 */
package com.zalletix.youhuiquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sun.net.httpserver.HttpServer;
import com.zalletix.youhuiquan.myView.MyApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** The newbie task list leads to each task. */
@RunWith(RobolectricTestRunner.class)
public class XsrwActivityTest {
	private HttpServer server;
	private MyApp app;
	private XsrwActivity activity;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(0);
		app = (MyApp) RuntimeEnvironment.getApplication();
		app.setUserId("10001");
		activity = Robolectric.buildActivity(XsrwActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Clicks a row and returns the class name of the activity it started; the call fails if
	 * nothing was started.
	 */
	private String tap(int row) {
		activity.findViewById(row).performClick();
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void rowsOpenProfileShareRedPacketSuggestedWallAndExchange() throws Exception {
		assertEquals(SettingActivity.class.getName(), tap(R.id.layout_xsrw1));
		assertEquals(ZqmjActivity.class.getName(), tap(R.id.layout_xsrw2));
		assertEquals(HongbaoActivity.class.getName(), tap(R.id.layout_xsrw3));
		// The exchange row opens ExchangeActivity only for a registered user; the second test
		// covers the unregistered case.
		app.setRegistered(true);
		assertEquals(ExchangeActivity.class.getName(), tap(R.id.layout_xsrw6));

		// The key arrives with a server reply, so the row is clicked only after the key is set.
		Background.await(() -> activity.suggestOfferKey != null);
		activity.findViewById(R.id.layout_xsrw5).performClick();
		Background.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "安装应用赚积分"
				.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
	}

	@Test
	public void exchangeRowAsksUnregisteredUserToCompleteProfile() {
		activity.findViewById(R.id.layout_xsrw6).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先完善资料！", shadowOf(dialog).getMessage().toString());
		// The prompt's positive button leads to SettingActivity once the main looper has run.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(SettingActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offerRowsWithoutTheirKeysOpenNothing() throws Exception {
		// With the server stopped before the activity starts, no offer key arrives. Both offer
		// rows must then do nothing, and no dialog appears.
		server.stop(0);
		XsrwActivity offline = Robolectric.buildActivity(XsrwActivity.class).setup().get();
		offline.findViewById(R.id.layout_xsrw4).performClick();
		offline.findViewById(R.id.layout_xsrw5).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
