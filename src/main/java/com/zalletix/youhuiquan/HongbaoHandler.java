/*
 * Handles messages for the red-packet screen. For what == 1 it takes the JSON from msg.obj and
 * passes the first character of its "suggest" string to the activity's offerManager.
 */
package com.zalletix.youhuiquan;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * 红包
 */
class HongbaoHandler extends Handler {
    final HongbaoActivity activity;

    HongbaoHandler(HongbaoActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                JSONObject json = (JSONObject) msg.obj;
                try {
                    // An empty or missing "suggest" throws here and is ignored, so the suggestion
                    // stays unchanged.
                    activity.offerManager.setSuggest(json.getString("suggest")
                            .toCharArray()[0]);
                } catch (Exception e) {
                }
                break;
        }
    }
}
