/*
 * Lets the back key dismiss an AdListTask's progress dialog and cancel the task while it is
 * running.
 */
package com.lanvivia.wall;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

final class DialogKeyListener
  implements DialogInterface.OnKeyListener
{
  private AdListTask task = null;

  DialogKeyListener(AdListTask task)
  {
    this.task = task;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // back key cancels the running task
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.task.progressDialog != null) && (this.task.progressDialog.isShowing()))
    {
      this.task.progressDialog.dismiss();
      if (this.task.getStatus() == AsyncTask.Status.RUNNING) {
        this.task.cancel(true);
        this.task.handleResult("user_cancel");
      }
    }
    // Returning false leaves the key event unconsumed, so the dialog's own back handling still
    // runs.
    return false;
  }
}
