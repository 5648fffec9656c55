package com.zalletix.youhuiquan;

import android.content.DialogInterface;

/**
 * Same behavior as ExitOnClickListener: it closes the splash activity.
 */
class ExitOnClickListenerAlt implements DialogInterface.OnClickListener {
	final SplashActivity splashActivity;

	ExitOnClickListenerAlt(SplashActivity splashActivity) {
		this.splashActivity = splashActivity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		this.splashActivity.finish();
	}
}
