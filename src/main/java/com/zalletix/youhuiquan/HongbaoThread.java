/*
 * Fetches new and suggested items on a worker thread and posts the JSON to the activity's handler
 * as message 1, which HongbaoHandler reads. A null result or an exception posts nothing.
 */
package com.zalletix.youhuiquan;

import android.os.Message;

import com.zalletix.youhuiquan.api.ApiClient;

import org.json.JSONObject;

/**
 * 红包
 */
class HongbaoThread extends Thread {
    final HongbaoActivity activity;

    HongbaoThread(HongbaoActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        JSONObject json;

        try {
            json = ApiClient
                    .getNewAndSuggestItems();
            if (json != null) {
                Message msg = activity.handler.obtainMessage();
                msg.what = 1;
                msg.obj = json;
                activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
