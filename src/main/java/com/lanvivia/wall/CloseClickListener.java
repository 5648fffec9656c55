package com.lanvivia.wall;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private AdWallDetialActivity activity;

	CloseClickListener(AdWallDetialActivity adWallDetialActivity) {
		this.activity = adWallDetialActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
