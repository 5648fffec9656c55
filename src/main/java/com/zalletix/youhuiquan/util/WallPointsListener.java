package com.zalletix.youhuiquan.util;

import android.content.Context;
import android.widget.Toast;

import com.lanvivia.wall.listener.PointsListener;

import java.util.List;

/**
 * The points wall's host listener (named by OfferManager with AdWallManager.setClsName): the wall's
 * points, or its error, in a Toast.
 */
public class WallPointsListener implements PointsListener {
	@Override
	public void onEvent(Context context, int event, int requestId, int append, List items) {
		Toast.makeText(context, "积分：" + append, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onEventError(Context context, int event, String error) {
		Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
	}
}
