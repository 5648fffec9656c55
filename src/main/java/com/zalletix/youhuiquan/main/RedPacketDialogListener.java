/*
 * Handles the red packet result dialog's button by starting SuggestTask on the same fragment,
 * whichever button index arrives.
 */
package com.zalletix.youhuiquan.main;

import android.content.DialogInterface;

class RedPacketDialogListener implements DialogInterface.OnClickListener {
    final RedPacketTask task;

    RedPacketDialogListener(RedPacketTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new SuggestTask(task.fragment).execute(new String[0]);
    }
}
