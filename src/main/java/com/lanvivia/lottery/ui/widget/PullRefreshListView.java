package com.lanvivia.lottery.ui.widget;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * List that asks its listener for more rows once the last row is shown, until told the load is
 * complete; setLoadMoreEnabled(false) stops it for good.
 */
public final class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {
    private AdWallListener listener;
    private boolean loadMoreEnabled = true;
    private boolean loading;

    public PullRefreshListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public void setLoadMoreListener(AdWallListener listener) {
        this.listener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void onLoadComplete() {
        loading = false;
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (total > 0 && first + visible >= total && loadMoreEnabled && !loading && listener != null) {
            loading = true;
            listener.loadOrders();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
    }
}
