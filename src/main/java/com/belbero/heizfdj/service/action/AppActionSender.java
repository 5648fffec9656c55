package com.belbero.heizfdj.service.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a timed task: once the app has been opened for taskTime ms, the task (action 13) of its
 * record is marked done and passed on to ActionStatusManager.
 */
public class AppActionSender {

	public static void send(final Context context, final AppAction action) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				AppActionRecord done = new AppActionRecord();
				done.setPackageName(action.getPackageName());
				done.setAppName(action.getAppName());
				done.setAction13Status(1);
				AppActionRecordDao dao = AppActionRecordDao.getInstance(context);
				if (dao.update(done) == 0) {
					dao.insert(done);
				}
				ActionStatusManager.getInstance().setStatus(action.getPackageName(), 13, 1);
			}
		}, Math.max(0, action.getTaskTime()));
	}
}
