/*
 * Opens and decodes an ad's image on its own thread, away from the UI thread, and passes the
 * resulting bitmap to the given handler.
 */
package com.lanvivia.wall;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.wall.bean.AdInfo;

final class BitmapLoadThread extends Thread {
	static final int WHAT_SUCCESS = 0;
	private AdWallDetialActivity activity;
	private AdInfo item = null;
	private Handler handler = null;

	public BitmapLoadThread(AdWallDetialActivity activity, AdInfo item,
			Handler handler) {
		this.activity = activity;
		this.item = item;
		this.handler = handler;
	}

	// Loads the ad image and hands the bitmap to the handler.
	@Override
	public final void run() {
		// With no item or an empty path, nothing is sent, so the handler gets no message.
		if (this.item != null
				&& !"".equals(this.item.getIconPath())) {
			Bitmap bitmap = BitmapFactory
					.decodeStream(AppUtils.openStream(activity, this.item.getIconPath(), 60));
			// A new Message has what 0, equal to WHAT_SUCCESS; obj is null when BitmapFactory
			// cannot decode the stream.
			Message message = new Message();
			message.obj = bitmap;
			handler.sendMessage(message);
			super.run();
		}
	}
}
