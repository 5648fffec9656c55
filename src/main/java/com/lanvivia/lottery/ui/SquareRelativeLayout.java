/*
 * A RelativeLayout that ignores its parent's size constraints and measures itself as a square
 * sized from the screen's shorter side.
 */
package com.lanvivia.lottery.ui;

import android.content.Context;
import android.widget.RelativeLayout;

import com.lanvivia.lottery2.AppUtils;

public final class SquareRelativeLayout extends RelativeLayout
{
	private Context hostContext = null;
	public SquareRelativeLayout(Context context)
	{
		super(context);
		hostContext = context;
	}

	// Square whose side is 8.85% of the shorter screen side
	@Override
	protected final void onMeasure(final int wSpec,
	    final int hSpec)
	{
		int shortSide = 0;
		final int[] sizeM = AppUtils.getScreenSize(hostContext); 
		if (sizeM[0] > sizeM[1])
			shortSide = sizeM[1];
		else
			shortSide = sizeM[0];
		// Example: on a 1080 by 1920 screen shortSide is 1080, giving 95.58, which intValue
		// truncates to a 95-pixel side.
		final Double dSize = 0.0885 * shortSide;
		setMeasuredDimension(dSize.intValue(), dSize.intValue());
		final int size = getMeasuredWidth();
		final int mes = MeasureSpec.makeMeasureSpec(
		    size, MeasureSpec.EXACTLY);
		// An EXACTLY spec of that size lets RelativeLayout measure the children against the
		// square.
		super.onMeasure(mes, mes);
	}

}
