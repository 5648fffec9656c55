/*
 * Dialog button handler that opens SettingActivity, starting it from the activity held by the
 * ExchangeSubmitTask passed in; the button index is ignored.
 */
package com.zalletix.youhuiquan;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 设置按钮
 *
 */
class SettingClickListener implements DialogInterface.OnClickListener {
    final ExchangeSubmitTask task;

    SettingClickListener(ExchangeSubmitTask a) {
        task = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(task.activity, SettingActivity.class);
        task.activity.startActivity(intent);
    }
}
