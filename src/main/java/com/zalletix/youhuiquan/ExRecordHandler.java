/*
 * Shows an error on the records screen: what 0 means no data and what 1 means a timeout. For any
 * message the error text becomes visible and the list is hidden, even for a code that sets no
 * text.
 */
package com.zalletix.youhuiquan;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ExRecordHandler extends Handler {
	final ExRecordActivity activity;
	
	ExRecordHandler(ExRecordActivity recordActivity){
		this.activity = recordActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			activity.errorText.setText("没有数据");
			break;
		case 1:
			activity.errorText.setText("网络连接超时，请重新进入");
			break;						
		}
		activity.errorText.setVisibility(View.VISIBLE);
		activity.listView.setVisibility(View.GONE);
	}
}
