package com.lanvivia.wall;

import android.view.View;

/**
 * Closes the detail activity when its back control is clicked.
 */
final class BackClickListener implements View.OnClickListener {
	private AdWallDetialActivity activity;

	BackClickListener(AdWallDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
