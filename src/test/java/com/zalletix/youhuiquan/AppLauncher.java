/*
 * Drives the startup chain one screen at a time. The intent each activity starts is taken from its
 * shadow and passed to the next buildActivity call, so each screen receives exactly the extras the
 * previous one sent. Telephony state and ANDROID_ID are set first, before anything in startup can
 * read them. Background.await idles the main looper between steps so that replies from background
 * work can post back. The server is stopped in finally, so a step that fails does not leave it
 * running.
 */
package com.zalletix.youhuiquan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalletix.youhuiquan.main.EarnFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Starts the app under Robolectric against the stand-in servers and walks from SplashActivity to
 * the home screen (first run: guide, then "enter" on the login form, then the earn tab), printing
 * what each screen shows. Run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		HttpServer server = StandInServer.start(0);
		try {
			Context context = RuntimeEnvironment.getApplication();
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
			shadowOf(tm).setSimOperatorName("CMCC");
			// A fixed ANDROID_ID means every run reads the same device id.
			Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5a7e11a9c0ffee01");

			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// Splash starts its next screen only after background work, so the test waits until a
			// started intent is queued. peek leaves the intent in place for getNextStartedActivity
			// on the next line to take.
			Background.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
			Intent next = shadowOf(splash).getNextStartedActivity();
			System.out.println("SplashActivity: user " + splash.app.getServerUserId() + " -> " + next.getComponent().getShortClassName());
			// The guide shows only when splash chose it. Otherwise the intent from splash goes
			// straight to HomeActivity below.
			if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
				GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
				// The confirm button is on the last guide page, at index size - 1.
				guide.pages.get(guide.pages.size() - 1).findViewById(R.id.comfirn).performClick();
				next = shadowOf(guide).getNextStartedActivity();
				System.out.println("GuideActivity: start -> " + next.getComponent().getShortClassName());
			}
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
			// The button may be missing from the layout or present but hidden. Either way the test
			// skips the click and goes straight to waiting for the earn tab.
			if (home.findViewById(R.id.btn_enter) != null && home.findViewById(R.id.btn_enter).isShown()) {
				System.out.println("HomeActivity: login form; tapping enter (skip log-in)");
				home.findViewById(R.id.btn_enter).performClick();
			}
			// The switch to EarnFragment happens through posted work, so the test waits until the
			// container holds that fragment before reading its view.
			Background.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EarnFragment);
			View earn = home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
			ListView offers = (ListView) earn.findViewById(R.id.listView1);
			// Waits until the current score has text and the offer list has at least one item.
			// Printing any earlier would show blanks.
			Background.await(() -> text(earn, R.id.txt_nowScore).length() > 0 && offers.getCount() > 0);
			System.out.println("HomeActivity (earn tab): " + text(earn, R.id.txt_userId) + " | " + text(earn, R.id.txt_nowScore)
					+ " | " + text(earn, R.id.txt_totalScore) + " | " + text(earn, R.id.txt_today_all));
			for (int i = 0; i < offers.getCount(); i++) {
				System.out.println("  offer: " + offers.getItemAtPosition(i));
			}
		} finally {
			server.stop(0);
		}
	}

	/**
	 * Casts to TextView, so id must name a TextView inside view. An id that is not found gives a
	 * NullPointerException.
	 */
	private static CharSequence text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText();
	}
}
