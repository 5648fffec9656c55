/*
 * Drives HongbaoActivity's red-packet button against a local HTTP server that each test starts
 * fresh and stops afterwards. setUp creates a new server user and stores its id in MyApp, and only
 * then builds the activity, so the activity starts with that user. One test records the day's
 * share through ApiClient.userShare first, then claims the packet, checks the points dialog, and
 * sees the already-claimed alert on a second click. The other test skips the share and follows the
 * alert's positive button to the suggested offer wall.
 */
package com.zalletix.youhuiquan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import standin.StandInServer;

/** The daily red packet. */
@RunWith(RobolectricTestRunner.class)
public class HongbaoActivityTest {
	private HttpServer server;
	private MyApp app;
	private HongbaoActivity activity;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(0);
		app = (MyApp) RuntimeEnvironment.getApplication();
		// Set before the activity is built, so the activity's requests carry this user's id.
		app.setUserId(ApiClient.createUser("packet-phone", "").getString("userId"));
		activity = Robolectric.buildActivity(HongbaoActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Returns the newest AlertDialog once one is showing. The wait is needed because the activity
	 * answers the click only after a reply arrives, not during the click itself.
	 */
	private AlertDialog alert() throws Exception {
		Background.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void afterTheDaysTaskThePacketShowsPointsAndDayThenOnlyOnce() throws Exception {
		// Recording a share first counts as today's task. Without it the click leads to the
		// not-yet-done alert seen in the other test.
		ApiClient.userShare(app.getServerUserId());
		activity.findViewById(R.id.btn_qianghongbao).performClick();
		Background.await(() -> activity.dialog.isShowing());
		assertEquals("获得赚钱袋10分", ((TextView) activity.dialogView.findViewById(R.id.txt_score)).getText().toString());
		// day1 is the image shown to a user claiming for the first time, checked through the
		// resource the background drawable was created from.
		assertEquals(R.drawable.day1,
				shadowOf(activity.dialogView.findViewById(R.id.image_day).getBackground()).getCreatedFromResId());

		// No separate wait is needed here because alert() waits for the dialog.
		activity.findViewById(R.id.btn_qianghongbao).performClick();
		assertEquals("今天的红包已经领过了，明天再来吧", shadowOf(alert()).getMessage().toString());
	}

	@Test
	public void beforeTheDaysTaskEarnNowOpensTheSuggestedWall() throws Exception {
		activity.findViewById(R.id.btn_qianghongbao).performClick();
		AlertDialog openOther = alert();
		assertEquals("今天还没有完成任务，完成任务后再来领取红包吧", shadowOf(openOther).getMessage().toString());
		openOther.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button opens a new AlertDialog, told apart from the first by identity and
		// by its title.
		Background.await(() -> ShadowAlertDialog.getLatestAlertDialog() != openOther && "安装应用赚积分"
				.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
	}
}
