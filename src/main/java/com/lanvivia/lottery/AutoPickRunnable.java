/*
 * Picks the first image name for the current orientation, using horImageNames in landscape and
 * imageNames otherwise, and asks LotteryApi to load baseUrl plus that name, with host as the
 * callback.
 */
package com.lanvivia.lottery;

import android.content.res.Configuration;

import com.lanvivia.lottery2.LotteryApi;

final class AutoPickRunnable implements Runnable {

    private LotteryActivity host;

    AutoPickRunnable(LotteryActivity owner) {
        this.host = owner;
    }

    @Override
    public final void run() {
        String imageUrl = null;
        if (host.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // horImage
            if (host.horImageNames != null && host.horImageNames[0] != null && !host.horImageNames[0].equals("")) {
                imageUrl = host.horImageNames[0];
            }
        } else {
            if (host.imageNames != null && host.imageNames[0] != null && !host.imageNames[0].equals("")) {
                imageUrl = host.imageNames[0];
            }
        }
        // If the array or its first entry is null or an empty string, no load starts; a blank name
        // such as " " still loads.
        if (imageUrl != null) {
            LotteryApi.loadImage(host.context, LotteryApi.baseUrl + imageUrl, host.getResources().getConfiguration().orientation,
                    host);
        }
    }

}
