/*
 * Sets the given bitmap as the background of the ImageView with id 10013 inside host.mainView;
 * Android requires view changes on the UI thread, so run it there.
 */
package com.lanvivia.lottery;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

final class BackgroundImageSetter implements Runnable {

    private LotteryActivity host;
    private final Bitmap image;
    BackgroundImageSetter(LotteryActivity owner, Bitmap image) {
        this.host = owner;
        this.image = image;
    }

    @Override
    public final void run() {
        // background image
        ((ImageView) host.mainView.findViewById(10013)).setBackgroundDrawable(new BitmapDrawable(image));
    }

}
