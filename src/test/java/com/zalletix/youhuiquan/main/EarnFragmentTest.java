/*
 * Checks the earn tab that HomeActivity opens by default and the dialogs it shows on start, each
 * test with a fresh local HTTP server and a new server user. Without a prior ApiClient.getLucky
 * call the user is new, and the red-packet popup comes first. Once the packet is claimed, a start
 * shows the system news dialog instead, until its no-more button stores isshow=false in
 * first_pref. The helpers wait for the fragment, for a popup holding a given view, and for the DIY
 * offer wall, because each appears only after background work and server replies.
 */
package com.zalletix.youhuiquan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalletix.youhuiquan.Background;
import com.zalletix.youhuiquan.HomeActivity;
import com.zalletix.youhuiquan.R;
import com.zalletix.youhuiquan.api.ApiClient;
import com.zalletix.youhuiquan.myView.MyApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

/** The earn dashboard and the start-up popup, on HomeActivity's earn tab. */
@RunWith(RobolectricTestRunner.class)
public class EarnFragmentTest {
	private HttpServer server;
	private MyApp app;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(0);
		app = (MyApp) RuntimeEnvironment.getApplication();
		app.setUserId(ApiClient.createUser("earn-phone", "").getString("userId"));
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static View earnTab(HomeActivity home) throws Exception {
		// The fragment is attached after setup, so it is awaited before its view is read.
		Background.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EarnFragment);
		return home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** OfferManager's key 'd' shows the DIY wall's offers in a list dialog. */
	private static boolean diyWallShown() {
		// A wall is recognised by the title of the newest AlertDialog, and only while that dialog
		// is showing.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() && "安装应用赚积分".equals(String.valueOf(shadowOf(d).getTitle()));
	}

	/**
	 * Returns the newest dialog once it is showing and contains viewId. The view id is what tells
	 * the red-packet popup from the news popup.
	 */
	private static Dialog popup(int viewId) throws Exception {
		Background.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(viewId) != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void dashboardShowsAccountAndOffersAndATapOpensThatWall() throws Exception {
		// Claiming the packet beforehand means no red-packet popup gets in the way, and the
		// balance already reads 3.00.
		ApiClient.getLucky(app.getServerUserId());
		View earn = earnTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
		ListView offers = (ListView) earn.findViewById(R.id.listView1);
		// The four offer rows and the three texts fill in from separate replies, so all of them
		// are awaited together.
		Background.await(() -> text(earn, R.id.txt_nowScore).length() > 0 && offers.getCount() == 4
				&& text(earn, R.id.txt_today_all).length() > 0 && text(earn, R.id.view_notice).length() > 0);
		assertEquals("ID:" + app.getServerUserId(), text(earn, R.id.txt_userId));
		assertEquals("3.00元", text(earn, R.id.txt_nowScore));
		assertEquals("我的总收入（元）：3.00", text(earn, R.id.txt_totalScore));
		assertEquals("今日已发放（元）：0.00", text(earn, R.id.txt_today_all));
		assertTrue(text(earn, R.id.view_notice).startsWith("新用户首次登录即送红包"));

		// Row 2 carries the tag d1. The tag is checked first so the click is known to target the
		// DIY wall.
		int diyRow = 2;
		assertEquals("d1", ((java.util.Map<?, ?>) offers.getItemAtPosition(diyRow)).get("tag"));
		offers.performItemClick(offers.getChildAt(diyRow), diyRow, diyRow);
		Background.await(EarnFragmentTest::diyWallShown);
	}

	@Test
	public void newUserClaimsRedPacketThenGoesToSuggestedWall() throws Exception {
		View earn = earnTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
		// The claim reply opens a congratulation dialog and updates the balance shown on the tab.
		popup(R.id.btn_hongbao).findViewById(R.id.btn_hongbao).performClick();
		Background.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "恭喜您".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("恭喜您获得新手红包3.00元", shadowOf(result).getMessage().toString());
		Background.await(() -> "3.00元".equals(text(earn, R.id.txt_nowScore)));

		// The result dialog's negative button leads on to the suggested DIY wall.
		result.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Background.await(EarnFragmentTest::diyWallShown);
	}

	@Test
	public void anEmptySuggestOpensNoWall() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		earnTab(home);
		EarnFragment earn = (EarnFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
		// A reply whose suggest value is empty is passed to showSuggest directly and must not open
		// any wall.
		new SuggestTask(earn).showSuggest(new JSONObject().put("suggest", ""));
		assertFalse(diyWallShown());
	}

	@Test
	public void afterThePacketNewsShowsUntilNoMore() throws Exception {
		ApiClient.getLucky(app.getServerUserId());
		Robolectric.buildActivity(HomeActivity.class).setup();
		// With the packet already claimed, the start-up popup is the news dialog.
		Dialog news = popup(R.id.news_content);
		assertEquals("系统消息", ((TextView) news.findViewById(R.id.news_title)).getText().toString());
		news.findViewById(R.id.nomore).performClick();
		// Runs pending main-thread work so the dismissal has finished before it is checked.
		ShadowLooper.idleMainLooper();
		assertFalse(news.isShowing());
		assertFalse(app.getSharedPreferences("first_pref", 0).getBoolean("isshow", true));

		// the tasks of the next start run one by one, counted, so the test can wait until they are all done
		AtomicInteger running = new AtomicInteger();
		ExecutorService pool = Executors.newSingleThreadExecutor();
		// Each task is counted up before it is queued and counted down in finally, so a task that
		// throws still counts as finished.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			running.incrementAndGet();
			pool.execute(() -> {
				try {
					task.run();
				} finally {
					running.decrementAndGet();
				}
			});
		});
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View earn = earnTab(again);
		// Idle here means no tasks are left and nothing is pending on the main looper, so any news
		// dialog would already be showing.
		Background.await(() -> ((ListView) earn.findViewById(R.id.listView1)).getCount() == 4
				&& running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
		// The single worker thread is shut down once all tasks are done.
		pool.shutdown();
		// Passes only if no newer showing dialog holds news content.
		assertFalse(ShadowDialog.getLatestDialog() != news && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.news_content) != null);
	}
}
