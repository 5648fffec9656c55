package com.lanvivia.lottery.ui.widget;

/**
 * Asked by PullRefreshListView for the next page when its last row shows.
 */
public interface AdWallListener {
    void loadOrders();
}
