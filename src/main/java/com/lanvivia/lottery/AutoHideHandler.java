/*
 * On any message, hides the owner view and resets its progress to 0, but only when progress is
 * exactly 100; otherwise nothing changes.
 */
package com.lanvivia.lottery;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AutoHideHandler extends Handler {

    private AutoHideView owner;

    AutoHideHandler(AutoHideView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (owner.progress == 100) {
            owner.setVisibility(View.GONE);
            owner.progress = 0;
        }
        super.handleMessage(msg);
    }
}
