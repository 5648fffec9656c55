/*
 * Dialog button handler, used as the positive button of the red-packet notice, that starts the
 * activity's grab thread through the task that built the dialog.
 */
package com.zalletix.youhuiquan;

import android.content.DialogInterface;

/**
 * 红包对话框
 *
 */
class HongbaoDialogListener implements DialogInterface.OnClickListener {
    final HongbaoTask task;

    HongbaoDialogListener(HongbaoTask t) {
        task = t;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.activity.startGrabThread();
    }

}
