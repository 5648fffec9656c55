package com.lanvivia.wall.listener;

import android.content.Context;

import java.util.List;

/**
 * The host's points listener. A host class named by AdWallManager.setClsName implements it and
 * keeps a public no-argument constructor. event 0 is the points query: requestId is the answer's
 * "sp" flag, append the points, items the "pi" list of {name, point} maps.
 */
public interface PointsListener {
	void onEvent(Context context, int event, int requestId, int append, List items);

	void onEventError(Context context, int event, String error);
}
