/*
 * Callback for an image load, with its orientation on success.
 */
package com.lanvivia.lottery.callback;

import android.graphics.Bitmap;

/**
 * Result of LotteryApi.loadImage.
 */
public interface ImageCallback {
    void onImageLoaded(Bitmap bitmap, int orientation);

    void onImageFailed();
}
