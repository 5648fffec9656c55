/*
 * Drives the find tab of HomeActivity under Robolectric. It runs against one StandInServer shared
 * by the whole class, and fixes the device position through the youhuiquan.location system
 * property, which LocationClient.requestLocation reads as "lat,lng". The first test walks the path
 * from news to the nearby list (sorted by distance and paged), then to the map intent and the
 * place detail. The second checks that destroying the activity stops the fragment's location
 * client. The third opens the map for a place id the server does not know. Each Background.await
 * holds the test until an asynchronous load makes its condition true, so no step acts before the
 * previous one has finished.
 */
package com.zalletix.youhuiquan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.sun.net.httpserver.HttpServer;
import com.zalletix.youhuiquan.Background;
import com.zalletix.youhuiquan.HomeActivity;
import com.zalletix.youhuiquan.R;
import com.zalletix.youhuiquan.ShowMapActivity;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** The find tab's news list, nearby places by the device's position, the map and the place detail. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {
	/**
	 * Shared by every test in the class: it is started before the first test and stopped after the
	 * last, so no test may stop it itself.
	 */
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 is passed, so the server binds whatever port is free.
		server = StandInServer.start(0);
		// Without this property, LocationClient.requestLocation returns 6 and posts nothing, so
		// the nearby search would never get a position.
		System.setProperty("youhuiquan.location", "39.915,116.404");
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
		// Cleared so the fixed position does not reach other test classes that run in the same
		// JVM.
		System.clearProperty("youhuiquan.location");
	}

	/**
	 * Turns distance text such as "350米" into 350 by dropping the metre sign; text with decimals
	 * or any other suffix makes parseInt throw NumberFormatException.
	 */
	private static int metres(Map<String, String> row) {
		return Integer.parseInt(row.get("distance").replace("米", ""));
	}

	/**
	 * True only when the latest AlertDialog is showing with exactly this title; the null check
	 * covers the case where no dialog has been shown yet.
	 */
	private static boolean detailShown(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() && title.equals(shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void findShowsNewsNearbyPagesMapAndPlaceDetail() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.image_find).performClick();
		// Idling the main looper lets the fragment transaction started by the tab click commit, so
		// the container then holds FindFragment.
		shadowOf(Looper.getMainLooper()).idle();
		final FindFragment find = (FindFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
		final ListView news = (ListView) find.getView().findViewById(R.id.listView1);
		// The adapter is set only once the news load finishes; the server returns three news rows.
		Background.await(() -> news.getAdapter() != null);
		assertEquals(3, news.getAdapter().getCount());

		// the right tab asks the device's position, then the place search's first page
		find.getView().findViewById(R.id.find_right).performClick();
		// Twenty rows is one full first page; every adjacent pair must be in ascending order of
		// distance.
		Background.await(() -> find.nearbyItems.size() == 20);
		for (int i = 1; i < 20; i++) {
			assertTrue(metres(find.nearbyItems.get(i - 1)) <= metres(find.nearbyItems.get(i)));
		}
		// Because the list is sorted, the 2000 m bound on the last row bounds all twenty rows.
		assertTrue(metres(find.nearbyItems.get(19)) <= 2000);

		// resting on the last row loads the next page (26 places lie within 2 km)
		ListView nearby = find.nearbyList;
		nearby.setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();
		// The listener is read from the ListView's private mOnScrollListener field and called
		// directly, which acts as the list coming to rest with row 19 selected.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(nearby, "mOnScrollListener");
		scroll.onScrollStateChanged(nearby, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 26 = the 20 rows of the first page + 6 rows from the second page.
		Background.await(() -> find.nearbyItems.size() == 26);

		// a row opens the map at the place
		Map<String, String> first = find.nearbyItems.get(0);
		// A null view is accepted here; the list's item click listener fires for position 0.
		nearby.performItemClick(null, 0, 0);
		Intent mapIntent = shadowOf(home).getNextStartedActivity();
		assertEquals(ShowMapActivity.class.getName(), mapIntent.getComponent().getClassName());
		// The map gets one string, "location,uid", for example "39.915,116.404,no-such-place" in
		// the last test.
		assertEquals(first.get("location") + "," + first.get("uid"), mapIntent.getStringExtra("location"));

		// the detail button and the marker show the place's detail
		ShowMapActivity map = Robolectric.buildActivity(ShowMapActivity.class, mapIntent).setup().get();
		final String name = first.get("name");
		map.findViewById(R.id.btn_detail).performClick();
		Background.await(() -> detailShown(name));
		// Dismissed so that the next await can only pass once a new dialog with the same title
		// opens.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		int x = mapView.getWidth() / 2;
		// The tap lands 2 px above the map view's centre; a DOWN and then an UP 50 ms later at the
		// same point make a single tap.
		int y = mapView.getHeight() / 2 - 2;
		long t = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The marker tap must open the same detail, matched by title.
		Background.await(() -> detailShown(name));
	}

	@Test
	public void closingTheScreenStopsTheLocationClient() throws Exception {
		// The controller is kept so the lifecycle can be driven to destroy at the end.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		controller.get().findViewById(R.id.image_find).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FindFragment find = (FindFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
		ListView news = (ListView) find.getView().findViewById(R.id.listView1);
		find.getView().findViewById(R.id.find_right).performClick();
		// Waiting for the first nearby page ensures that the right tab has started the location
		// client.
		Background.await(() -> news.getAdapter() != null && find.nearbyItems.size() == 20);
		assertTrue(find.locationClient.isStarted());
		// Pausing, stopping and destroying the activity must leave the fragment's client stopped.
		controller.pause().stop().destroy();
		assertFalse(find.locationClient.isStarted());
	}

	@Test
	public void unknownPlaceShowsNotFound() throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShowMapActivity.class)
				.putExtra("location", "39.915,116.404,no-such-place");
		ShowMapActivity map = Robolectric.buildActivity(ShowMapActivity.class, intent).setup().get();
		map.findViewById(R.id.btn_detail).performClick();
		// The failed lookup appears as a toast, while the map view stays visible.
		Background.await(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, map.findViewById(R.id.bmapView).getVisibility());
	}
}
