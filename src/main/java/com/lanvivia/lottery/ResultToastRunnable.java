/*
 * Rebuilds the host views with initViews, then shows message as a short toast.
 */
package com.lanvivia.lottery;

import android.widget.Toast;

final class ResultToastRunnable implements Runnable {

    private LotteryActivity host;
    private final String message;
    ResultToastRunnable(LotteryActivity owner, String message) {
        this.host = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        host.initViews();

        // A null or empty message skips the toast, but the rebuild above still happens.
        if (message != null && message.length() > 0) {
            Toast.makeText(host.context, message, Toast.LENGTH_SHORT).show();
        }

    }

}
