/*
 * A thin bar whose filled width tracks a 0–100 load progress; at 100 it asks its handler to hide
 * it 300 ms later.
 */
package com.lanvivia.lottery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The browser's page-load strip: width follows the progress, and it hides itself shortly after
 * the load reaches 100.
 */
final class AutoHideView extends View {
    /**
     * Percent from 0 to 100, read by onDraw.
     */
    int progress;
    private final Paint paint = new Paint();
    private final AutoHideHandler handler = new AutoHideHandler(this);

    AutoHideView(WebViewActivity owner, Context context) {
        super(context);
        paint.setColor(0xFF0BA4D0);
    }

    void updateProgress(int progress) {
        this.progress = progress;
        // Made visible on every update, so a new load shows the bar again after an earlier hide.
        setVisibility(VISIBLE);
        invalidate();
        if (progress == 100)
            handler.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill width scales with progress: on a 720 px wide bar, 45 gives 720 * 45 / 100 = 324
        // px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
