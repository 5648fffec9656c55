/*
 * Exercises the brand coupon screen and the favourites screen against a server that is started
 * once for the class. Each test gets a freshly created user, whose id is set on MyApp. Assertions
 * compare the adapter's "title" values, and also the goodsId list the server returns through
 * ApiClient, so each check covers both what the list shows and what the backend stored.
 * Background.await covers every click or load that finishes off the main thread. One test points
 * the API URL property at a socket that never answers, and restores the property in finally.
 */
package com.zalletix.youhuiquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalletix.youhuiquan.api.ApiClient;
import com.zalletix.youhuiquan.myView.MyApp;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Brand coupons and favourites, against the app backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CouponScreensTest {
	private static HttpServer server;
	/**
	 * Static so the count carries over the per-test instances JUnit creates. Each test therefore
	 * gets a new device name ("coupon-device-1", then "coupon-device-2", and so on) and a user
	 * with no favourites.
	 */
	private static int devices;
	private MyApp app;
	private String userId;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void newUser() throws Exception {
		app = (MyApp) RuntimeEnvironment.getApplication();
		userId = ApiClient.createUser("coupon-device-" + (++devices), "").getString("userId");
		app.setUserId(userId);
	}

	/**
	 * Reads titles from the adapter rather than the child views, so rows that are off screen count
	 * too. Each item must be a Map whose "title" is a String, or the cast fails.
	 */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.add((String) ((Map<?, ?>) adapter.getItem(i)).get("title"));
		}
		return titles;
	}

	/**
	 * Returns the goodsId values in the order the server lists them.
	 */
	private List<String> favourites() throws Exception {
		List<String> ids = new ArrayList<String>();
		try {
			for (Map<String, Object> goods : ApiClient.getUserFavorites(userId, app)) {
				ids.add((String) goods.get("goodsId"));
			}
		} catch (org.json.JSONException none) {
			// the answer is no list: no favourites
		}
		return ids;
	}

	@Test
	public void brandCouponsFilterByTypeAndListAndToggleAFavouriteFromTheDetail() throws Exception {
		Intent intent = new Intent(app, BaseBrandActivity.class).putExtra("brandId", "1").putExtra("title", "麦香汉堡");
		BaseBrandActivity brand = Robolectric.buildActivity(BaseBrandActivity.class, intent).setup().get();
		final ListView list = (ListView) brand.findViewById(R.id.listview1);
		Background.await(() -> list.getAdapter() != null);
		assertEquals("麦香汉堡优惠券", ((TextView) brand.findViewById(R.id.textView1)).getText().toString());
		assertEquals(4, brand.typeTabs.size()); // 全部 and the brand's three types
		assertEquals(Arrays.asList("双层牛肉堡套餐", "香辣鸡腿堡"), titles(list)); // state != "0"
		brand.findViewById(R.id.btn_right).performClick();
		assertEquals(Arrays.asList("冰爽可乐第二杯半价"), titles(list)); // state "0"
		// Switches back to the left list before picking a type tab, so the type filter applies to
		// that list.
		brand.findViewById(R.id.btn_left).performClick();
		brand.typeTabs.get(3).performClick(); // 套餐: typeId ",1,3,"
		assertEquals(Arrays.asList("双层牛肉堡套餐"), titles(list));

		// A null view and position 0 open the detail dialog for the first row of the filtered
		// list.
		list.performItemClick(null, 0, 0);
		Dialog detail = ShadowDialog.getLatestDialog();
		assertTrue(detail.isShowing());
		assertEquals("双层牛肉堡套餐", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
		assertEquals("2026-01-01-2027-06-30", ((TextView) detail.findViewById(R.id.detail_date)).getText().toString());
		// Holds the very map the adapter uses, so the await below sees isFavorite change in place
		// when the reply arrives.
		final Map<?, ?> goods = (Map<?, ?>) list.getAdapter().getItem(0);
		detail.findViewById(R.id.detail_collection).performClick();
		Background.await(() -> "1".equals(goods.get("isFavorite")));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The server now lists exactly one favourite: the goodsId of this row.
		assertEquals(Arrays.asList("101"), favourites());
	}

	@Test
	public void twoRowsTappedBeforeTheRepliesBothBecomeFavourites() throws Exception {
		Intent intent = new Intent(app, BaseBrandActivity.class).putExtra("brandId", "1").putExtra("title", "麦香汉堡");
		BaseBrandActivity brand = Robolectric.buildActivity(BaseBrandActivity.class, intent).setup().get();
		final ListView list = (ListView) brand.findViewById(R.id.listview1);
		// Waits for both row views to exist, so both collection buttons can be clicked.
		Background.await(() -> list.getChildCount() == 2);
		// Both taps happen before the looper is idled, so the two requests are in flight together.
		// The await then needs both favourites on the server and both rows marked "1" in the
		// adapter, which means neither reply undid the other.
		list.getChildAt(0).findViewById(R.id.collection).performClick();
		list.getChildAt(1).findViewById(R.id.collection).performClick();
		Background.await(() -> favourites().size() == 2 && "1".equals(((Map<?, ?>) list.getAdapter().getItem(0)).get("isFavorite"))
				&& "1".equals(((Map<?, ?>) list.getAdapter().getItem(1)).get("isFavorite")));
	}

	@Test
	public void togglesBeforeTheTypesLoadDoNothingAndAFailedLoadSaysSo() throws Exception {
		// The current value is kept so finally can put it back.
		String api = System.getProperty("youhuiquan.api.url");
		// ServerSocket(0) binds any free port. Connections wait in its backlog without being
		// accepted, so requests sent there get no reply.
		ServerSocket silent = new ServerSocket(0); // takes the request and answers nothing
		System.setProperty("youhuiquan.api.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
		try {
			Intent intent = new Intent(app, BaseBrandActivity.class).putExtra("brandId", "1").putExtra("title", "麦香汉堡");
			BaseBrandActivity brand = Robolectric.buildActivity(BaseBrandActivity.class, intent).setup().get();
			// Both toggles are tapped while the first load is still waiting on the silent socket.
			brand.findViewById(R.id.btn_right).performClick();
			brand.findViewById(R.id.btn_left).performClick();
			// Closing the socket makes the pending request fail, which is what lets the screen
			// show its error text.
			silent.close();
			Background.await(() -> brand.errorText.getVisibility() == android.view.View.VISIBLE);
			assertEquals("加载失败或无数据", brand.errorText.getText().toString());
		} finally {
			System.setProperty("youhuiquan.api.url", api);
		}
	}

	@Test
	public void favouriteWithoutAnAccountChangesNothing() throws Exception {
		// An empty user id makes the favourite request run with no account.
		app.setUserId("");
		Intent intent = new Intent(app, BaseBrandActivity.class).putExtra("brandId", "1").putExtra("title", "麦香汉堡");
		BaseBrandActivity brand = Robolectric.buildActivity(BaseBrandActivity.class, intent).setup().get();
		final ListView list = (ListView) brand.findViewById(R.id.listview1);
		Background.await(() -> list.getAdapter() != null);
		// Opens the detail dialog for the second row (position 1).
		list.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.detail_collection).performClick();
		Background.await(() -> "收藏失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure toast, the row's isFavorite is still "0".
		assertEquals("0", ((Map<?, ?>) list.getAdapter().getItem(1)).get("isFavorite"));
	}

	@Test
	public void favouritesListShowsDetailAndRemovesAFavourite() throws Exception {
		// Both favourites are added through ApiClient before the screen opens, so the list starts
		// with two rows.
		ApiClient.favoriteGoods(userId, "101");
		ApiClient.favoriteGoods(userId, "201");
		CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		final ListView list = (ListView) collection.findViewById(R.id.listView1);
		Background.await(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("双层牛肉堡套餐", "拿铁买一送一"), titles(list));
		// the rows' images are in before a row is removed
		final ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		Background.await(() -> tasks.getActiveCount() == 0);

		list.performItemClick(null, 1, 1);
		final Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("拿铁买一送一", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
		detail.findViewById(R.id.detail_collection).performClick();
		// The dialog closes once the removal has been handled. Only then are the list and the
		// server checked.
		Background.await(() -> !detail.isShowing());
		assertEquals(Arrays.asList("双层牛肉堡套餐"), titles(list));
		assertEquals(Arrays.asList("101"), favourites());
		// With one row still left, the error text must not show.
		assertFalse(collection.errorText.isShown());
	}
}
