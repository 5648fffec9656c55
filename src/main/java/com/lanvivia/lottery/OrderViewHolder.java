/*
 * Caches the child views of one order row, so OrderAdapter can refill a recycled row without
 * calling findViewById again. It is stored as the row view's tag.
 */
package com.lanvivia.lottery;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class OrderViewHolder
{
	LinearLayout resultArea = null;
	ImageView badgeIcon = null;
	ImageView statusIcon = null;
	ImageView prizeIcon = null;
	TextView titleText = null;
	TextView exchangeTimeText = null;
	TextView issueText = null;
	TextView openNumberText = null;
	TextView statusText = null;
	TextView[] numberViews = new TextView[7];

	OrderViewHolder(OrderAdapter adapter) {}
}
