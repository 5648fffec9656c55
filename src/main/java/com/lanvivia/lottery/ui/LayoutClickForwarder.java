/*
 * Re-fires a click on a fixed LinearLayout through performClick, so a tap on an inner button runs
 * the container's own listener.
 */
package com.lanvivia.lottery.ui;

import android.view.View;
import android.widget.LinearLayout;

final class LayoutClickForwarder implements View.OnClickListener
{
        private final LinearLayout view;

        LayoutClickForwarder(
                        LinearLayout view)
        {
                this.view = view;

        }

        @Override
        public final void onClick(View v)
        {
                view.performClick();

        }
}
