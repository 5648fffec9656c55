/*
 * Opens HomeActivity's sliding menu before each test and picks entries by their position in the
 * menu list, reading back the activity each pick started. The help and feedback screens are then
 * built from those intents, and feedback is checked by opening a second instance. Positions 2 to 4
 * map to the record, collection and setting screens. Position 1 asks for a profile first, and
 * starts the exchange screen only once the app is marked registered.
 */
package com.zalletix.youhuiquan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.umeng.fb.ConversationActivity;
import com.zalletix.youhuiquan.CollectionActivity;
import com.zalletix.youhuiquan.ExRecordActivity;
import com.zalletix.youhuiquan.ExchangeActivity;
import com.zalletix.youhuiquan.HelpActivity;
import com.zalletix.youhuiquan.HomeActivity;
import com.zalletix.youhuiquan.R;
import com.zalletix.youhuiquan.SettingActivity;
import com.zalletix.youhuiquan.myView.MyApp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** Help and feedback from the sliding menu, and the menu's other entries. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {
	private static HttpServer server;
	private HomeActivity home;
	private ListView menu;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void openMenu() {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		MenuFragment fragment = (MenuFragment) home.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		menu = (ListView) fragment.getView().findViewById(R.id.listView1);
		// toggle opens the sliding menu so its list can take clicks.
		home.toggle();
	}

	private Intent pick(int entry) {
		// The same number serves as both position and id.
		menu.performItemClick(null, entry, entry);
		shadowOf(Looper.getMainLooper()).idle();
		// Null when the pick started no activity; each call consumes the intent it returns.
		return shadowOf(home).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Checks that the intent targets the expected screen before building that screen from it.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void helpShowsTheContacts() {
		HelpActivity help = open(HelpActivity.class, pick(6));
		assertTrue(((TextView) help.findViewById(R.id.qq)).getText().toString().contains("123456789"));
	}

	@Test
	public void feedbackTakesAMessageAndKeepsIt() {
		Intent intent = pick(5);
		ConversationActivity screen = open(ConversationActivity.class, intent);
		// The feedback layout is reached by child index: child 1 is the input, child 2 the send
		// button, and on reopening, child 0 is the first message shown.
		ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(1)).setText("领券页面打不开");
		form.getChildAt(2).performClick();
		// the message is kept: the screen opened again shows it
		ConversationActivity again = open(ConversationActivity.class, intent);
		ViewGroup shown = (ViewGroup) ((ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("领券页面打不开", ((TextView) shown.getChildAt(0)).getText().toString());
	}

	@Test
	public void otherEntriesOpenTheirScreensAndExchangeWaitsForAProfile() {
		assertEquals(ExRecordActivity.class.getName(), pick(2).getComponent().getClassName());
		assertEquals(CollectionActivity.class.getName(), pick(3).getComponent().getClassName());
		assertEquals(SettingActivity.class.getName(), pick(4).getComponent().getClassName());
		// Before registration, entry 1 starts nothing and shows a dialog asking for the profile.
		assertEquals(null, pick(1));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先完善资料！", shadowOf(ask).getMessage().toString());
		((MyApp) home.getApplication()).setRegistered(true);
		assertEquals(ExchangeActivity.class.getName(), pick(1).getComponent().getClassName());
	}
}
