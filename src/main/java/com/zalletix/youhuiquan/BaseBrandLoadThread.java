/*
 * Fetches the goods types for the activity's brandId off the UI thread. It posts them to the
 * activity's handler as what 1, or posts what 0 if the call throws, so the tabs or an error are
 * built on the UI thread.
 */
package com.zalletix.youhuiquan;

import android.os.Message;

import com.zalletix.youhuiquan.api.ApiClient;

import java.util.List;
import java.util.Map;

class BaseBrandLoadThread extends Thread {
	final BaseBrandActivity activity;
	
	BaseBrandLoadThread(BaseBrandActivity baseBrandActivity){
		this.activity = baseBrandActivity;
	}
	
	@Override
	public void run() {
		try {
			List<Map<String,String>> typeList = ApiClient.getGoodsTypes(activity.brandId);
			Message msg = activity.handler.obtainMessage();
			msg.obj = typeList;
			msg.what = 1;
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(0);
		}
	}
}
