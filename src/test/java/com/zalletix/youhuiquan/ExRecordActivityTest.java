/*
 * Checks the record screen's two lists against a server and user that are created fresh for each
 * test. setUp calls getLucky and userShare so that the income list has entries. The first test
 * also registers the user and makes an exchange, so the exchange list has a row. Each tab tap
 * reloads the list in the background, so every switch is followed by an await on the row count.
 */
package com.zalletix.youhuiquan;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalletix.youhuiquan.api.ApiClient;
import com.zalletix.youhuiquan.myView.MyApp;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Income records on the left, exchange records on the right. */
@RunWith(RobolectricTestRunner.class)
public class ExRecordActivityTest {
	private HttpServer server;
	private String userId;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(0);
		userId = ApiClient.createUser("record-phone", "").getString("userId");
		((MyApp) RuntimeEnvironment.getApplication()).setUserId(userId);
		// These two calls give the income list the two rows the first test expects.
		ApiClient.getLucky(userId);
		ApiClient.userShare(userId);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * String.valueOf turns numbers into text for comparison, and turns a missing key into "null".
	 */
	private static String row(ListView list, int i, String key) {
		return String.valueOf(((Map<?, ?>) list.getItemAtPosition(i)).get(key));
	}

	@Test
	public void leftShowsIncomeRightShowsExchanges() throws Exception {
		// Registers the user with the password "pw", which the exchange call right after passes
		// back.
		ApiClient.regUser(userId, "pw", "13200000002");
		ApiClient.userExchange(userId, "li@example.com", "李四", "3", "pw");
		ExRecordActivity activity = Robolectric.buildActivity(ExRecordActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		Background.await(() -> list.getAdapter() != null && list.getCount() == 2);
		assertEquals("分享赚钱", row(list, 0, "title"));
		assertEquals("3.00", row(list, 1, "score"));

		activity.findViewById(R.id.btn_right).performClick();
		Background.await(() -> list.getCount() == 1);
		// The exchange row's content shows the amount, the account and the holder name together.
		assertEquals("支付宝提现3元（li@example.com 李四）", row(list, 0, "exchangeContent"));

		activity.findViewById(R.id.btn_left).performClick();
		Background.await(() -> list.getCount() == 2);
	}

	@Test
	public void noExchangesYetShowsNoData() throws Exception {
		ExRecordActivity activity = Robolectric.buildActivity(ExRecordActivity.class).setup().get();
		// No exchange was made in this test, so the right tab's load ends on the error view
		// instead of rows.
		activity.findViewById(R.id.btn_right).performClick();
		TextView error = (TextView) activity.findViewById(R.id.error);
		Background.await(() -> error.getVisibility() == View.VISIBLE);
		assertEquals("没有数据", error.getText().toString());
	}
}
