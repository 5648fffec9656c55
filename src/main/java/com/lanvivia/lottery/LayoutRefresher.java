/*
 * Runs on the UI thread, passed there by LayoutUpdater. It replaces every child of a container
 * with three prebuilt views, stretches the container to match its parent in both directions, and
 * has the fragment bind its views. The progress dialog goes to a DismissDialogRunnable, posted on
 * the fragment's content view half a second later.
 */
package com.lanvivia.lottery;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.LinearLayout;

final class LayoutRefresher implements Runnable{

	private LayoutUpdater updater;
	private final LinearLayout container;
	private final View firstView;
	private final View secondView;
	private final View thirdView;
	private final ProgressDialog dialog;

	LayoutRefresher(LayoutUpdater updater, LinearLayout container, View firstView, View secondView, View thirdView, final ProgressDialog dialog){
		this.updater = updater;
		this.container = container;
		this.firstView = firstView;
		this.secondView = secondView;
		this.thirdView = thirdView;
        this.dialog = dialog;
	}

	@Override
	public final void run() {
		final LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		container.setLayoutParams(linearParams);
		// Removing the old children first means a repeated refresh leaves exactly these three
		// views.
		container.removeAllViews();
		container.addView(firstView);
		container.addView(secondView);
		container.addView(thirdView);
		updater.fragment.bindViews();
		// Dismiss the dialog after a short delay.
		updater.fragment.contentView.postDelayed(new DismissDialogRunnable(this, this.dialog), 500L);
	}

}
