package com.lanvivia.wall;

import android.os.Handler;
import android.os.Message;

final class AdLoadHandler extends Handler {
    private AdWallRTBActivity activity = null;

    AdLoadHandler(AdWallRTBActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Every message, whatever its what value, sets the current iconUrl as the header's reward text.
        this.activity.headerView.setRewardText(this.activity.iconUrl);
    }
}
