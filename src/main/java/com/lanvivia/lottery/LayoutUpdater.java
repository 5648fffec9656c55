/*
 * Builds the three replacement panels for a LotteryPickFragment on whatever thread runs it and
 * finds container 20025 in the content view. It then hands the container, the panels and the
 * progress dialog to a LayoutRefresher. The fragment's context must be a FragmentActivity, because
 * it is cast to one to reach runOnUiThread.
 */
package com.lanvivia.lottery;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

final class LayoutUpdater implements Runnable{

	final LotteryPickFragment fragment;
	private final ProgressDialog dialog;

	LayoutUpdater(LotteryPickFragment fragment, ProgressDialog dialog){
		this.fragment = fragment;
		this.dialog   = dialog;
	}

	@Override
	public final void run() {		
		// Build the new selector views, then swap them in on the UI thread.
		LinearLayout layout = (LinearLayout)fragment.contentView.findViewById(20025);
		LinearLayout lastDrawInfo = fragment.contentView.createLastDrawInfo(fragment.context);
        LinearLayout shakePanel = fragment.contentView.createShakePanel(fragment.context);
		LinearLayout bottomBar = fragment.contentView.createBottomBar(fragment.context);
		((FragmentActivity)fragment.context).runOnUiThread( new LayoutRefresher(this, layout, lastDrawInfo, shakePanel, bottomBar, dialog) );
	}

}
