/*
 * Opens SettingActivity from the earn screen's registration prompt, reusing the fragment's shared
 * intent and activity, so onCreateView must already have set both.
 */
package com.zalletix.youhuiquan.main;

import android.content.DialogInterface;

import com.zalletix.youhuiquan.SettingActivity;

class SettingsDialogListener implements DialogInterface.OnClickListener {
    final EarnFragment fragment;

    SettingsDialogListener(EarnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.intent.setClass(fragment.activity, SettingActivity.class);
        fragment.activity.startActivity(fragment.intent);
    }
}
