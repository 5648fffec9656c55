package com.lanvivia.wall.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.lanvivia.lottery2.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads the list's icons off the UI thread. An icon is fetched once into cacheDir on the external
 * storage and read from there afterwards; the callback gets it on the UI thread.
 */
public final class ImageLoader {

	public void load(final String url, final ImageView view, final String cacheDir,
			final Activity activity, final ImageLoadCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap image = fetch(activity, url, cacheDir);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(image, url, view);
					}
				});
			}
		}).start();
	}

	private static Bitmap fetch(Context context, String url, String cacheDir) {
		File file = new File(Environment.getExternalStorageDirectory() + cacheDir,
				Integer.toHexString(url.hashCode()));
		try {
			if (!file.exists()) {
				InputStream in = AppUtils.openStream(context, url, 15);
				if (in == null) {
					return null;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			file.delete();
			return null;
		}
	}
}
