/*
 * Dismisses a progress dialog when run, and does nothing if the dialog is null or no longer
 * showing.
 */
package com.lanvivia.lottery;

import android.app.ProgressDialog;

final class DismissDialogRunnable implements Runnable{

	private final ProgressDialog dialog;

	DismissDialogRunnable(LayoutRefresher refresher, ProgressDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		if ((this.dialog != null) && (this.dialog.isShowing()))
			this.dialog.dismiss();
	}

}
