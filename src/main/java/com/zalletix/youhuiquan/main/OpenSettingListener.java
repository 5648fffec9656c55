/*
 * Dialog button handler that opens SettingActivity through MenuFragment's shared intent; the
 * dialog and button index are ignored.
 */
package com.zalletix.youhuiquan.main;

import android.content.DialogInterface;

import com.zalletix.youhuiquan.SettingActivity;

class OpenSettingListener implements DialogInterface.OnClickListener {
	OpenSettingListener(MenuFragment fragment) {
		this.fragment = fragment;
	}

	final MenuFragment fragment;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.intent.setClass(fragment.activity, SettingActivity.class);
		fragment.activity.startActivity(fragment.intent);
	}
}
