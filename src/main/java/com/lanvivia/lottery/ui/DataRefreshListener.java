/*
 * Passes a click on to LotteryView.onRefresh with the context given at construction, not the
 * clicked view. LotteryView's own onRefresh is empty, so the click has an effect only through an
 * override.
 */
package com.lanvivia.lottery.ui;

import android.content.Context;
import android.view.View;

final class DataRefreshListener implements
        View.OnClickListener
{
        private LotteryView lotteryView;
        private final Context hostContext;

        DataRefreshListener(
                 LotteryView lotteryView,
                 Context hostContext)
        {
            this.lotteryView = lotteryView;
                this.hostContext = hostContext;
        }

        @Override
        public final void onClick(View v)
        {

                this.lotteryView.onRefresh(hostContext);
        }

}
