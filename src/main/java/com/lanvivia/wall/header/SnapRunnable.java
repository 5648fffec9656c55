/*
 * Snaps the scroll view to the nearest page boundary and reports the page number. More than half a
 * page rounds up: with pageWidth 200, offset 350 gives 350 % 200 = 150 > 100, so page 2 and a
 * scroll to 400.
 */
package com.lanvivia.wall.header;

/**
 * 动画处理类
 *
 */
final class SnapRunnable implements Runnable {

    private SnapScrollView view;

    SnapRunnable(SnapScrollView view) {
        this.view = view;
    }

    /**
     * 停止处理
     */
    @Override
    public final void run() {
        // Set first, so the smooth scroll started here does not launch another monitor.
        view.ignoreScroll = true;
        int page = 0;
        if (view.getScrollX() % SnapScrollView.pageWidth > SnapScrollView.pageWidth / 2) {
            page = view.getScrollX() / SnapScrollView.pageWidth + 1;
            view.smoothScrollTo(SnapScrollView.pageWidth * page, 0);//滚动到目标位置
        } else {
            page = view.getScrollX() / SnapScrollView.pageWidth;
            view.smoothScrollTo(SnapScrollView.pageWidth * page, 0);//滚动到目标位置
        }

        if (view.pageListener != null) {
            view.pageListener.onPageSelected(page);
        }

    }
}
