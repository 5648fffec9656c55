/*
 * When the dialog's button is pressed, it retargets the activity's shared nextIntent to
 * SettingActivity and starts it. Because the same Intent object is reused, any extras already on
 * it go along too.
 */
package com.zalletix.youhuiquan;

import android.content.DialogInterface;

class SettingsDialogListener implements DialogInterface.OnClickListener {
	
	final XsrwActivity activity;
	
	SettingsDialogListener(XsrwActivity xsrwActivity) {
		this.activity = xsrwActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.nextIntent.setClass(activity, SettingActivity.class);
		activity.startActivity(activity.nextIntent);
	}
}
