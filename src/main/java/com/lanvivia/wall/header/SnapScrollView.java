/*
 * Horizontal scroller that snaps to fixed-width pages. A scroll change while idle starts a
 * ScrollIdleMonitor thread, which waits for the offset to settle and then posts a SnapRunnable;
 * that runnable smooth-scrolls to the nearest page and notifies pageListener. ignoreScroll keeps
 * the snap's own scrolling from restarting the cycle until the next touch clears it. The page
 * width is derived from the screen width, with separate formulas for landscape and portrait.
 */
package com.lanvivia.wall.header;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.wall.listener.PageListener;

/**
 * 分页吸附滚动视图类
 *
 */
public final class SnapScrollView extends HorizontalScrollView {

    /**
     * Static, so the width computed by the most recently constructed view applies to every
     * instance.
     */
    public static int pageWidth = 200;//页面宽度
    boolean scrolling = false;//滚动状态标识
    boolean ignoreScroll = false;//忽略滚动
    Context context = null;//上下文
    PageListener pageListener = null;//页面监听对象

    /**
     * 构造函数
     */
    public SnapScrollView(Context context) {
        super(context);
        this.context = context;
        this.setHorizontalFadingEdgeEnabled(false);
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.FROYO) {
            this.setOverScrollMode(OVER_SCROLL_NEVER);//API 9 及以上
        }
        int screenWidth = AppUtils.getScreenSize(context)[0];
        // 按屏幕尺寸计算单页宽度
        if (screenWidth > AppUtils.getScreenSize(context)[1]) {
            // Landscape example: a width of 1920 gives 160 + 27 + (19 + 27) * 2 = 279.
            pageWidth = screenWidth / 12 + screenWidth / 70 + (screenWidth / 100 + screenWidth / 70) * 2;
        } else {
            // Portrait example: a width of 1080 gives 135 + 27 + (18 + 27) * 2 = 252.
            pageWidth = screenWidth / 8 + screenWidth / 40 + (screenWidth / 60 + screenWidth / 40) * 2;
        }
    }

    /**
     * 滚动位置变化时调用
     */
    @Override
    protected final void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // Only one monitor runs at a time, because scrolling stays true until that monitor clears
        // it.
        if (ignoreScroll || scrolling) {
            return;
        }

        scrolling = true;
        new ScrollIdleMonitor(this, oldX, oldY).start();//启动线程
    }

    /**
     * 触碰事件
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        ignoreScroll = false;//触摸后重新允许吸附
        return super.onTouchEvent(ev);
    }
}
