package com.lanvivia.lottery;

import android.widget.Toast;

final class HandleResultTask implements Runnable {
	private BindFragment fragment;
    private final String code;
    private final String message;

    HandleResultTask(BindFragment bindFragment, String code, String message) {
		this.fragment = bindFragment;
		this.code = code;
		this.message = message;
	}

	public void run() {
		// 997 and 998 show nothing. A non-numeric code throws here.
		switch (Integer.valueOf(this.code).intValue()) {
        case 997:
        case 998:
            break;
        // 203 falls through to the default case, so the send-code button is disabled and the
        // message is also shown.
        case 203:
        	fragment.contentView.disableSendCodeButton(fragment.contentView);
        default:
            Toast.makeText(fragment.context, this.message, Toast.LENGTH_SHORT).show();
            break;
        }
	}
}
