/*
 * A ScrollView that never intercepts touch events, so its children keep them; the feedback form
 * uses it, and the constructor ignores its panel argument.
 */
package com.lanvivia.lottery.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

public final class NonInterceptScrollView extends ScrollView {

	public NonInterceptScrollView(HelpPanel helpView, Context context) {
		super(context);
	}

		@Override
		public final boolean onInterceptTouchEvent(MotionEvent ev) {
			// 滚动容器永不拦截点击事件
			return false;
		}
	}
