/*
 * On every size change, replaces the layout's background with owner.createBackground for the new
 * height, so the drawable follows the current height; the width is not used.
 */
package com.lanvivia.lottery;

import android.content.Context;
import android.widget.LinearLayout;

final class BackgroundLinearLayout extends LinearLayout {

    private WebViewActivity owner;

    BackgroundLinearLayout(WebViewActivity owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        setBackgroundDrawable(owner.createBackground(h));
    }
}
