package com.lanvivia.wall;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Receives a Bitmap in message.obj and shows it in the detail activity's icon view. A null bitmap
 * or a missing view leaves the icon unchanged.
 */
final class DetailImageHandler extends Handler {
	private AdWallDetialActivity activity;

	DetailImageHandler(AdWallDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		Bitmap icon = (Bitmap) message.obj;
		if(icon != null) {
			if(activity.iconView != null) {
				activity.iconView.setImageBitmap(icon);
			}
		}
	}
}
