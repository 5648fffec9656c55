/*
 * Main-thread handler for BindFragment. Message 1, sent after a 201 answer, schedules the first
 * CountdownTask one second later, and any other code is ignored.
 */
package com.lanvivia.lottery;

import android.os.Handler;
import android.os.Message;

final class CodeHandler extends Handler {
    BindFragment fragment;

    CodeHandler(BindFragment bindFragment) {
		this.fragment = bindFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
		    fragment.handler.postDelayed(new CountdownTask(this), 1000);
		    break;
		}
	}
}
