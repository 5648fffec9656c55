package com.lanvivia.lottery.ui;

import android.content.Context;
import android.widget.GridView;

/**
 * Grid of balls inside a scroll view: it measures all its rows.
 */
public final class BallGrid extends GridView {
    public BallGrid(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
