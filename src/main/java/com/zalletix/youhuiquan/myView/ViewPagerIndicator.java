/*
 * Draws PAGES grey dots centred across the view, then one red dot placed currIndex +
 * positionOffset steps along the row, so a pager's scroll callbacks can slide it smoothly between
 * dots. Each setter triggers a redraw.
 */
package com.zalletix.youhuiquan.myView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator of the guide: one dot per page and a highlighted dot that follows the swipe.
 */
public class ViewPagerIndicator extends View {
	private static final int PAGES = 3;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float positionOffset;
	private int currIndex;

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPositionOffset(float positionOffset) {
		this.positionOffset = positionOffset;
		invalidate();
	}

	public void setCurrIndex(int currIndex) {
		this.currIndex = currIndex;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// All sizes come from the height: height 40 gives radius 10 and 40 between centres; at
		// width 400, left = (400 - 80) / 2 = 160, so the dots sit at 160, 200 and 240.
		float radius = getHeight() / 4f;
		float gap = radius * 4;
		float left = (getWidth() - gap * (PAGES - 1)) / 2f;
		float cy = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		for (int i = 0; i < PAGES; i++) {
			canvas.drawCircle(left + i * gap, cy, radius, paint);
		}
		paint.setColor(Color.rgb(220, 47, 5));
		// With index 0 and offset 0.5, the red dot sits halfway between the first two, at 180.
		canvas.drawCircle(left + (currIndex + positionOffset) * gap, cy, radius, paint);
	}
}
