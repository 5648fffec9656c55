/*
 * Turns three drawables into one StateListDrawable for button backgrounds. It extends View only to
 * reach View's protected state-set constants; the constructor ignores its panel argument, and the
 * instance itself is never drawn.
 */
package com.lanvivia.lottery.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

// 按钮状态背景
public final class ButtonBackground extends View {

	public ButtonBackground(HelpPanel helpView, Context context) {
		super(context);
	}

	/**
	 * Expects at least three entries: index 0 for the normal look, 1 for focused, 2 for pressed. A
	 * shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public static StateListDrawable createStateBackground(
			Drawable[] stateDrawables) {

		Drawable on = null;
		Drawable over = null;
		Drawable off = null;
		StateListDrawable stateDrawable = new StateListDrawable();
		on = stateDrawables[0];
		over = stateDrawables[1];
		off = stateDrawables[2];
		// States are matched first to last, so pressed must come before the plain enabled set.
		// EMPTY_STATE_SET goes last as the fallback.
		stateDrawable.addState(PRESSED_ENABLED_STATE_SET, off);
		stateDrawable.addState(ENABLED_FOCUSED_STATE_SET, over);
		stateDrawable.addState(ENABLED_STATE_SET, on);
		stateDrawable.addState(FOCUSED_STATE_SET, over);
		stateDrawable.addState(EMPTY_STATE_SET, on);

		return stateDrawable;
	}
	}
