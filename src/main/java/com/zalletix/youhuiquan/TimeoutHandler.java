package com.zalletix.youhuiquan;

import android.os.Handler;
import android.os.Message;

/**
 * Handles only what == 0, which SplashLoginTask and AutoLoginTask send when their request throws.
 * It shows a timeout dialog.
 */
class TimeoutHandler extends Handler {
	final SplashActivity splashActivity;

	TimeoutHandler(SplashActivity splashActivity) {
		this.splashActivity = splashActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.splashActivity.showMessageDialog("网络连接超时，请检查网络配置");
			break;
		}
	}
}
