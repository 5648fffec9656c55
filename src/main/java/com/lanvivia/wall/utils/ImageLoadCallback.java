package com.lanvivia.wall.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Told on the UI thread when ImageLoader has an image (null when it could not be had).
 */
public interface ImageLoadCallback {
	void onImageLoaded(Bitmap image, String imageUrl, ImageView imageView);
}
