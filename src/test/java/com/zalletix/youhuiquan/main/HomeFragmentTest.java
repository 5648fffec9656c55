/*
 * Exercises the coupon home tab of HomeActivity against a class-wide StandInServer, keeping its
 * base URL to build the expected links. The first test waits for the brand grid, the progress
 * view, the share link and the notice to load. It then checks banner image caching under external
 * storage, the banner's automatic advance, and the intents started by a banner tap, a brand tap
 * and the QQ share. The second test feeds ApiClient.getCachedImage a truncated chunked response
 * from a raw socket and checks that no cache file is left. The third calls BannerClickListener
 * directly with a page index past the end of the banner list.
 */
package com.zalletix.youhuiquan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalletix.youhuiquan.Background;
import com.zalletix.youhuiquan.BaseBrandActivity;
import com.zalletix.youhuiquan.HomeActivity;
import com.zalletix.youhuiquan.R;
import com.zalletix.youhuiquan.WebActivity;
import com.zalletix.youhuiquan.api.ApiClient;
import com.zalletix.youhuiquan.myView.MyApp;
import com.zalletix.youhuiquan.util.FileNameUtil;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
	private static HttpServer server;
	private static String base;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(0);
		// Built from the port the server actually bound, because it was started on port 0.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/** The coupon home shows banners, brands and the notice; a banner, a brand and share lead on. */
	@Test
	public void couponHomeShowsBannersBrandsNoticeAndShares() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.image_banner).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
		final GridView grid = (GridView) home.findViewById(R.id.gridView);
		// Each of the four conditions comes from its own load, so waiting on all of them stops the
		// assertions below from racing any one of them.
		Background.await(() -> grid.getAdapter() != null && fragment.progressView.getVisibility() == View.GONE
				&& fragment.shareUrl != null && fragment.newsText.getText().length() > 0);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("新用户首次登录即送红包    每日红包连续领7天，天天有惊喜    满3元即可兑换到支付宝",
				((TextView) home.findViewById(R.id.tv_news)).getText().toString().trim());
		// the banner images were fetched and cached
		String image = base + "/app/img/banner3.png";
		// A cached image is stored at youhuiquancache/<FileNameUtil.fromUrl(url)>.png under
		// external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "youhuiquancache/" + FileNameUtil.fromUrl(image) + ".png").isFile());

		// the banner moves on by itself, and its dots follow
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, fragment.currentPage);

		// a tap on the banner opens its link
		long t = SystemClock.uptimeMillis();
		// A DOWN at (5,5) and an UP 50 ms later make a tap near the banner's top-left corner; the
		// expected link is the coffee page.
		fragment.banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		fragment.banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(base + "/app/page/coffee", web.getStringExtra("url"));

		// a brand opens its coupons
		grid.performItemClick(null, 1, 1);
		Intent brand = shadowOf(home).getNextStartedActivity();
		assertEquals(BaseBrandActivity.class.getName(), brand.getComponent().getClassName());
		assertEquals("星光咖啡", brand.getStringExtra("title"));

		// share: the dialog's QQ logo hands the share content to ACTION_SEND
		home.findViewById(R.id.image_share).performClick();
		// The QQ logo starts a chooser, and the ACTION_SEND intent itself travels inside the
		// chooser's EXTRA_INTENT.
		ShadowDialog.getLatestDialog().findViewById(R.id.logo_qq).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertNotNull(send);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("我在用优惠券赚钱"));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(base + "/app/page/download"));
	}

	/** An image whose download breaks off is not kept in the cache. */
	@Test
	public void aBrokenOffImageIsNotCached() throws Exception {
		// The socket binds a free port; the thread below accepts a single connection and answers
		// once.
		ServerSocket socket = new ServerSocket(0);
		new Thread(() -> {
			try (Socket s = socket.accept()) {
				s.getInputStream().read(new byte[4096]);
				// The chunk header 400 announces 0x400 = 1024 bytes, but only 10 follow before the
				// socket closes, so the body ends early.
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n0123456789".getBytes());
			} catch (IOException e) {
			}
		}).start();
		String image = "http://127.0.0.1:" + socket.getLocalPort() + "/app/img/cut.png";
		try {
			// getCachedImage must throw IOException on the short body; if it returns normally,
			// fail() ends the test.
			ApiClient.getCachedImage(image, (MyApp) RuntimeEnvironment.getApplication());
			fail();
		} catch (IOException broken) {
		}
		socket.close();
		// No file may exist for this URL, not even a partial one.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "youhuiquancache/" + FileNameUtil.fromUrl(image) + ".png").exists());
	}

	/** With two banners from the server, a tap on the third page opens nothing. */
	@Test
	public void theThirdPageWithTwoBannersOpensNothing() {
		Map<String, Object> banner = new HashMap<String, Object>();
		banner.put("linkUrl", base + "/app/page/coffee");
		// With two banners, index 2 has no entry; the test passes only if no exception escapes
		// onBannerClick.
		new BannerClickListener(null, Arrays.asList(banner, banner)).onBannerClick(2, null);
	}
}
