/*
 * Applies an asynchronously loaded icon to its list row, or the placeholder when the bitmap is
 * null.
 */
package com.lanvivia.wall.header;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lanvivia.wall.utils.ImageLoadCallback;

/**
 * APK图片回调类
 *
 */
final class ApkImageCallback implements ImageLoadCallback {

    private final BitmapDrawable placeholder;
    private AppListAdapter adapter;

    ApkImageCallback(AppListAdapter adapter, BitmapDrawable placeholder) {
        this.adapter = adapter;
        this.placeholder = placeholder;
    }

    @Override
    public final void onImageLoaded(Bitmap image, String imageUrl, ImageView imageView) {
        // Finds the row by its URL tag instead of using the imageView argument, so a row recycled
        // to another URL is left untouched.
        ImageView view = (ImageView) adapter.listView.findViewWithTag(imageUrl);
        if (view != null) {
            if (image != null) {
                view.setImageBitmap(image);
                // Clearing the tag means a later callback for the same URL no longer matches this
                // view.
                view.setTag("");
            } else {
                view.setImageDrawable(placeholder);
                view.setTag("");
            }
        }

    }
}
