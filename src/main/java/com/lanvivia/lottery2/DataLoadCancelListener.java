/*
 * Lets the back key abort a DataLoadTask while its progress dialog shows: when the task allows
 * cancelling, the dialog closes, and a running task is cancelled and reported to its callback as
 * code "998".
 */
package com.lanvivia.lottery2;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

final class DataLoadCancelListener implements DialogInterface.OnKeyListener {
    private DataLoadTask task;

    DataLoadCancelListener(DataLoadTask t) {
        task = t;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode,
                               KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && task.cancelable) {
            task.dismissDialog();
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
                task.handleResult("998");
            }
        }
        return false;
    }
}
