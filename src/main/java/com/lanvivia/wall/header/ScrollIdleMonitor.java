/*
 * Polls a SnapScrollView's scroll offset every 100 ms while the view is marked scrolling. Once two
 * samples match, it posts a snap to the UI thread and clears the flag, which lets the next scroll
 * start a new monitor.
 */
package com.lanvivia.wall.header;

import android.app.Activity;

/**
 * 滚动空闲监听类
 *
 */
final class ScrollIdleMonitor extends Thread {

    private SnapScrollView view;
    private int lastX;
    private int lastY;

    public ScrollIdleMonitor(SnapScrollView view, int lastX, int lastY) {
        this.view = view;
        this.lastX = lastX;
        this.lastY = lastY;
    }

    /**
     * 滚动处理方法
     */
    @Override
    public final void run() {
        while (view.scrolling) {
            int x = view.getScrollX();
            int y = view.getScrollY();
            try {
                sleep(100);
            } catch (Exception ex) {
            }

            // The first comparison is made against the pre-scroll offset passed to the
            // constructor.
            if (x == lastX && y == lastY) {
                ((Activity) view.context).runOnUiThread(new SnapRunnable(view));
                view.scrolling = false;
            } else {
                lastX = x;
                lastY = y;
            }
        }
    }
}
