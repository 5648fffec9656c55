package com.lanvivia.lottery;

import android.widget.Toast;

final class ResponseHandlerRunnable implements Runnable {

    private LotteryActivity host;
    private final String code;
    private final String message;
    ResponseHandlerRunnable(LotteryActivity owner, String code, String message) {
        this.host = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {

        // A non-numeric code throws. 203 disables the send-code button without a rebuild, 997 and
        // 998 rebuild silently, and any other code rebuilds and shows the message.
        switch (Integer.valueOf(code)) {
            case 203:
                host.mainView.disableSendCodeButton(host.popupContent);
                Toast.makeText(host.context, message, Toast.LENGTH_SHORT).show();
                break;
            case 997:
                host.initViews();
                break;
            case 998:
                host.initViews();
                break;

            default:
                host.initViews();
                Toast.makeText(host.context, message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
