/*
 * Pages sit edge to edge at full width and the view scrolls its own content, so page n shows at
 * scrollX = n * width. A main-thread Runnable steps the page on a timer once startAutoScroll has
 * run. A press pauses that timer and release restarts it; detach stops it and attach starts it
 * again. The layout takes every touch itself and decides between a tap, a page swipe and a snap
 * back.
 */
package com.zalletix.youhuiquan.myView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Banner pager: its children are the pages, side by side. It moves on a page every few seconds,
 * follows a horizontal swipe, and reports page changes and taps.
 */
public class BannerLayout extends ViewGroup {
	/**
	 * Milliseconds between automatic steps, and also the wait after a touch before auto-scroll
	 * resumes.
	 */
	private static final long SCROLL_DELAY = 3000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int touchSlop;
	private int currentPage;
	private boolean autoScroll;
	private float downX;
	private boolean dragging;
	private BannerPageChangeListener pageListener;
	private BannerItemClickListener itemClickListener;

	/**
	 * Wraps with modulo: with 3 pages, page 2 goes to (2 + 1) % 3 = 0. It reposts itself, so one
	 * post keeps the loop going until removeCallbacks.
	 */
	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			if (getChildCount() > 0) {
				setCurrentPage((currentPage + 1) % getChildCount());
			}
			// Reposted even with no children, so pages added later still start turning.
			handler.postDelayed(this, SCROLL_DELAY);
		}
	};

	public BannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void startAutoScroll() {
		autoScroll = true;
		// Removing first keeps repeated calls from stacking two loops that would step twice as
		// fast.
		handler.removeCallbacks(nextPage);
		handler.postDelayed(nextPage, SCROLL_DELAY);
	}

	public void setListenter(BannerPageChangeListener listener) {
		pageListener = listener;
	}

	public void setOnItemClickListener(BannerItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setCurrentPage(int page) {
		currentPage = page;
		// Before the first layout the width is 0; onLayout then applies currentPage * width again.
		scrollTo(page * getWidth(), 0);
		if (pageListener != null) {
			pageListener.onPageSelected(page);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child is measured exactly to this view's size, so every page fills the banner.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans i * width to (i + 1) * width; with width 720, page 2 covers 1440 to
			// 2160.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(currentPage * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Children never receive touches; taps reach callers only through BannerItemClickListener.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Worked out before the switch; on ACTION_DOWN it uses the old downX, but that value goes
		// unused there.
		float dx = event.getX() - downX;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			dragging = false;
			handler.removeCallbacks(nextPage);
			break;
		case MotionEvent.ACTION_MOVE:
			// A swipe begins only past the touch slop, so small jitter stays a tap; once set,
			// dragging holds until the next press.
			if (Math.abs(dx) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// The content follows the finger: a drag to the right (dx > 0) lowers scrollX and
				// reveals the previous page.
				scrollTo((int) (currentPage * getWidth() - dx), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int count = getChildCount();
			// A cancel never counts as a tap, even without dragging; it falls through to the swipe
			// checks below.
			if (!dragging && event.getAction() == MotionEvent.ACTION_UP) {
				scrollTo(currentPage * getWidth(), 0);
				if (itemClickListener != null) {
					itemClickListener.onBannerClick(currentPage, this);
				}
			} else if (dx < -getWidth() / 4 && currentPage < count - 1) {
				// The drag must pass a quarter of the width: at width 720, dx below -180 moves on,
				// but never past the last page.
				setCurrentPage(currentPage + 1);
			} else if (dx > getWidth() / 4 && currentPage > 0) {
				setCurrentPage(currentPage - 1);
			} else {
				// A short drag, or one at either end, snaps back to the current page.
				scrollTo(currentPage * getWidth(), 0);
			}
			// The timer was removed on press, so it restarts only if auto-scroll had been turned
			// on.
			if (autoScroll) {
				startAutoScroll();
			}
			break;
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending step so the loop stops while the view is off screen.
		handler.removeCallbacks(nextPage);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes the loop on reattach, but only if startAutoScroll had been called before.
		if (autoScroll) {
			startAutoScroll();
		}
	}
}
