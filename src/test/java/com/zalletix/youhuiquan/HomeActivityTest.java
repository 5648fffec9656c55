/*
 * Checks the exit dialog that the back key opens on the home screen. Pressing the negative button
 * keeps home open. Pressing the positive button finishes both home and a SettingActivity built
 * beside it, and Robolectric's ShadowProcess records a kill of the current process.
 */
package com.zalletix.youhuiquan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import standin.StandInServer;

/** Back on the home screen asks, then finishes every screen and ends the process. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(0);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void backThenConfirmExitsEverything() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// A second screen is built so the test can see that confirming reaches screens other than
		// home.
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Calls onKeyDown directly, so the test does not depend on how key events are dispatched.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs any work the button posted before the state is checked.
		ShadowLooper.idleMainLooper();
		assertFalse(home.isFinishing());

		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The latest dialog is the one this second back press opened.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(home.isFinishing());
		assertTrue(setting.isFinishing());
		// wasKilled only checks that a kill was recorded for this pid. The test JVM keeps running.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
