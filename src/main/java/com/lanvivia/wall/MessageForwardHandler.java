/*
 * Passes each non-null message that reaches this handler to the ApiClient given at construction.
 */
package com.lanvivia.wall;

import android.os.Handler;
import android.os.Message;

final class MessageForwardHandler extends Handler {
	private ApiClient target;

	MessageForwardHandler(ApiClient target) {
		this.target = target;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg != null) {
			this.target.handleMessage(msg);
		}
	}
}
