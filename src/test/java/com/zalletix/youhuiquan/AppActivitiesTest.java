/*
 * Builds each listed screen in turn under Robolectric and checks that it comes up with a window
 * decor view. A server is started once for the class so any network calls the screens make get
 * answers. The SIM state is set to ready before the first screen is built. Every screen gets the
 * same intent extras, whether it reads them or not.
 */
package com.zalletix.youhuiquan;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppActivitiesTest {
	/**
	 * Shared by the whole class: started before the first test and stopped after the last.
	 */
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void everyActivityIsCreated() {
		Context context = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Set before any activity is created, so a screen that checks the SIM during startup finds
		// it ready.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		Class<?>[] screens = { SplashActivity.class, GuideActivity.class, HomeActivity.class,
				BaseBrandActivity.class, CollectionActivity.class, ExRecordActivity.class, ExchangeActivity.class,
				ForgetPasswordActivity.class, HelpActivity.class, HongbaoActivity.class, SettingActivity.class,
				ShowMapActivity.class, SpreadActivity.class, WebActivity.class, XsrwActivity.class,
				ZqmjActivity.class };
		for (Class<?> screen : screens) {
			Intent intent = new Intent(context, screen);
			intent.putExtra("location", "39.915,116.404,p1");
			intent.putExtra("url", "about:blank");
			intent.putExtra("brandId", "1");
			intent.putExtra("title", "Brand");
			// The cast is unchecked because buildActivity wants a class of an Activity type while
			// the array holds Class<?>. setup() drives the activity through create, start, resume
			// and visible.
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
			// The screen's simple name is the assertion message, so a failure names the screen
			// that broke.
			assertNotNull(screen.getSimpleName(), activity.getWindow().getDecorView());
		}
	}
}
