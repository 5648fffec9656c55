package com.lanvivia.wall.image;

import android.graphics.Bitmap;

/**
 * Scales a bitmap to a given size; null (an image that could not be read) stays null.
 */
public final class BitmapScaler {
	private BitmapScaler() {
	}

	public static Bitmap scale(Bitmap src, int w, int h) {
		if (src == null || w <= 0 || h <= 0) {
			return src;
		}
		return Bitmap.createScaledBitmap(src, w, h, true);
	}
}
