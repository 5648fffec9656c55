/*
 * A TextView that always reports focus, so its single-line marquee scrolls without real focus.
 */
package com.lanvivia.lottery.ui;

import android.content.Context;
import android.widget.TextView;

public final class MarqueeTextView extends TextView
{
    public MarqueeTextView(Context context) {
        super(context);
    }

    @Override
	public final boolean isFocused() {
        return true;
    }
}
