/*
 * Dialog click listener that closes the splash activity whichever button is pressed, because the
 * which argument is never read.
 */
package com.zalletix.youhuiquan;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {
	final SplashActivity splashActivity;

	ExitOnClickListener(SplashActivity splashActivity) {
		this.splashActivity = splashActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.splashActivity.finish();
	}
}
