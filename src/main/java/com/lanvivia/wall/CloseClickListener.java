package com.lanvivia.wall;

import android.view.View;

/**
 * Closes the detail activity when its close control is clicked.
 */
final class CloseClickListener implements View.OnClickListener {
	private AdWallDetialActivity activity;

	CloseClickListener(AdWallDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
