/*
 * Drives the 60-second countdown on the popup's send-code button. Each run decrements the
 * activity's countdownSeconds, shows the seconds left and reposts itself one second later. At zero
 * it resets to 60, shows the retry label and enables the button again.
 */
package com.lanvivia.lottery;

import android.widget.Button;

final class ButtonCountdownTask implements Runnable {
	private CoinHandler handler;
	
    ButtonCountdownTask(CoinHandler handler) {
		this.handler = handler;
	}

	public void run() {
		Button dialogButton = (Button) handler.owner.popupContent.findViewById(10008);
		handler.owner.countdownSeconds--;
        if (handler.owner.countdownSeconds == 0) {
            handler.owner.countdownSeconds = 60;
            dialogButton.setText("重新获取");
            dialogButton.setEnabled(true);
        } else {
        	dialogButton.setText(handler.owner.countdownSeconds + "秒");
        	dialogButton.setEnabled(false);
            handler.owner.handler.postDelayed(this, 1000);
        }
    }
}
