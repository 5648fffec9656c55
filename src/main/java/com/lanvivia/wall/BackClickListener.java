package com.lanvivia.wall;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private AdWallDetialActivity activity;

	BackClickListener(AdWallDetialActivity adWallDetialActivity) {
		this.activity = adWallDetialActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
