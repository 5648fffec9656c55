/*
 * Ticks the fragment's send-code countdown once per second. From 60, the first run shows "59秒",
 * disables the button and reposts itself. When the count reaches 0 it resets to 60, shows the
 * retry label and enables the button again.
 */
package com.lanvivia.lottery;

final class CountdownTask implements Runnable {
	private CodeHandler handler;
	
    CountdownTask(CodeHandler handler) {
		this.handler = handler;
	}

	public void run() {
        this.handler.fragment.countdown--;
        if (this.handler.fragment.countdown == 0) {
            this.handler.fragment.countdown = 60;
            this.handler.fragment.sendCodeButton.setText("重新获取");
            this.handler.fragment.sendCodeButton.setEnabled(true);
        } else {
            this.handler.fragment.sendCodeButton.setText(this.handler.fragment.countdown + "秒");
            this.handler.fragment.sendCodeButton.setEnabled(false);
            this.handler.fragment.handler.postDelayed(this, 1000);
        }
    }
}
