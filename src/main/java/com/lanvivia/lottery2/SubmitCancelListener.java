/*
 * Lets the back key abort a SubmitTask while its progress dialog shows: when allowed, the dialog
 * closes, and a running task is cancelled and given code "120", which shows a cancel toast.
 */
package com.lanvivia.lottery2;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

final class SubmitCancelListener implements DialogInterface.OnKeyListener {
    private SubmitTask task;

    SubmitCancelListener(SubmitTask t) {
        task = t;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode,
                               KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && task.cancellable) {
            task.dismissDialog();
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
                task.handleResult("120");
            }
        }
        return false;
    }
}
