/*
 * Shows the submit failure message as a long toast on the UI thread; String.valueOf turns a null
 * message into "null".
 */
package com.lanvivia.lottery.ui;

import android.widget.Toast;

 final class ToastRunnable implements Runnable {
    private HelpPanel helpView;
    private final String message;
    ToastRunnable(HelpPanel helpView, String message) {
        this.helpView = helpView;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(helpView.context, String.valueOf(message), Toast.LENGTH_LONG).show();
    }
}
