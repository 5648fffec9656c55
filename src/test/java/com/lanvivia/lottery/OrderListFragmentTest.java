/*
 * Tests the exchange records page opened from the mall's records entry: paging of the list, the
 * prize row that opens the browser, row reuse, rebuilding the fragment's view and the empty state.
 * For user-2 the list fills to ten rows and then to twelve once more are requested, while user-3
 * gets the empty view. The rows helper polls until the list's adapter exists and holds exactly n
 * rows.
 */
package com.lanvivia.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.lanvivia.lottery.ui.widget.PullRefreshListView;
import com.lanvivia.lottery2.LotteryApi;
import com.sun.net.httpserver.HttpServer;
import com.zalletix.youhuiquan.Background;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentTest {
    private HttpServer server;

    @Before
    public void startAgent() throws Exception {
        server = StandInServer.start(0);
    }

    @After
    public void stopAgent() {
        server.stop(0);
    }

    private static Callable<Boolean> rows(final ListView list, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == n;
            }
        };
    }

    @Test
    public void showsTheExchangeRecordsPageByPageAndAWonOrderOpensThePrizePage() throws Exception {
        LotteryActivity mall = Mall.open("user-2");
        mall.mainView.findViewById(10002).performClick();
        final PullRefreshListView list = (PullRefreshListView) Mall.fragmentView(mall, "RecordView", 30008).findViewById(30008);
        Background.await(rows(list, 10));
        // the last row comes into view: the next page is loaded
        list.onScroll(list, 5, 5, 10);
        Background.await(rows(list, 12));

        View row = list.getAdapter().getView(8, null, list);
        assertEquals("第2025102期", Mall.text(row, 30003));
        assertEquals("五等奖\n10元人民币", Mall.text(row, 30005));
        // Row 8 is a won order, so its click starts WebViewActivity with the prize page in the
        // adviewurl extra.
        list.performItemClick(row, 8, 8);
        Intent browser = shadowOf(mall).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://3g.lottery.example/w3g/", browser.getStringExtra("adviewurl"));

        View lost = list.getAdapter().getView(0, null, list);
        assertEquals("再接再厉", Mall.text(lost, 30005));
        list.performItemClick(lost, 0, 0);
        // A lost order's click starts nothing.
        assertNull(shadowOf(mall).getNextStartedActivity());
    }

    @Test
    public void aDrawnOrderWithoutItsOpenNumberShowsNoneOnARecycledRow() throws Exception {
        LotteryActivity mall = Mall.open("user-2");
        mall.mainView.findViewById(10002).performClick();
        PullRefreshListView list = (PullRefreshListView) Mall.fragmentView(mall, "RecordView", 30008).findViewById(30008);
        Background.await(rows(list, 10));
        ((OrderListFragment) mall.getSupportFragmentManager().findFragmentByTag("RecordView")).orders.addAll(
                LotteryApi.parseOrders("{\"result\":[{\"lotName\":\"双色球\",\"batchCode\":\"2025104\",\"prizeState\":\"已开奖\","
                        + "\"betCode\":\"01,02,03,04,05,06~07^\",\"winCode\":\"\"}]}"));
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 is drawn and shows its numbers; its view is then passed back as convertView for
        // row 10, whose open number must be cleared, not kept from row 0.
        assertEquals("开奖号:02,09,15,22,27,30|16", Mall.text(row, 30004));
        assertEquals("", Mall.text(list.getAdapter().getView(10, row, list), 30004));
    }

    @Test
    public void theRecordsShowAgainWhenTheirViewIsRebuilt() throws Exception {
        LotteryActivity mall = Mall.open("user-2");
        mall.mainView.findViewById(10002).performClick();
        View page = Mall.fragmentView(mall, "RecordView", 30008);
        Background.await(rows((ListView) page.findViewById(30008), 10));
        FragmentManager fm = mall.getSupportFragmentManager();
        Fragment records = fm.findFragmentByTag("RecordView");
        // Detaching and then attaching tears down and recreates the fragment's view while keeping
        // the fragment itself; executePendingTransactions runs each step at once.
        fm.beginTransaction().detach(records).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(records).commit();
        fm.executePendingTransactions();
        // the new list shows the first page and the next one its view asked for
        Background.await(rows((ListView) records.getView().findViewById(30008), 12));
    }

    @Test
    public void noRecordsShowTheEmptyView() throws Exception {
        LotteryActivity mall = Mall.open("user-3");
        mall.mainView.findViewById(10002).performClick();
        final View page = Mall.fragmentView(mall, "RecordView", 30023);
        // The empty reply arrives asynchronously, so its toast is awaited before the visibility
        // check.
        Background.await(LotteryActivityTest.toast("暂无兑换记录"));
        assertEquals(View.VISIBLE, page.findViewById(30023).getVisibility());
    }
}
