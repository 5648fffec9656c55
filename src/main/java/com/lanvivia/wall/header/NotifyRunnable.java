/*
 * Refreshes the adapter's rows when the download callback posts it to the UI thread.
 */
package com.lanvivia.wall.header;

/**
 * 通知方法类
 *
 */
final class NotifyRunnable implements Runnable {

    private AppListAdapter adapter;

    NotifyRunnable(AppListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.notifyDataSetChanged();
    }
}
