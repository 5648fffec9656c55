/*
 * Turns download outcomes into what the user sees, running on the looper of the thread that built
 * the handler. Message code 0 means the APK is complete: the handler opens the installer, marks
 * the package done in "dInfo", sends a statistic, records the time, drops the entry and stops the
 * service. Code 1 means failure: it shows a toast and a dismissible notification, remembers that
 * notification under the app name, and deletes the partial file on another thread. Any other code
 * only stops the service.
 */
package com.lanvivia.wall.utils;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanvivia.wall.AdWallManager;

final class DownloadHandler extends Handler {
	private DownloadService service;

	DownloadHandler(DownloadService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The id is the key for both the shared download list and the notification. A message
		// whose bundle lacks it reads 0.
		int notifyId = msg.getData().getInt("notifyId");
		try {
			
			switch (msg.what) {
			case 0:
				Uri uri = Uri.fromFile(DownloadService.downloads.get(notifyId).getApkFile());
				Intent it = new Intent();
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.setAction(Intent.ACTION_VIEW);
				it.setDataAndType(uri, "application/vnd.android.package-archive");

				this.service.notificationManager.cancel(msg.arg1);
				DownloadService.downloads.get(notifyId).getNotification().tickerText = "下载完成";
				this.service.notificationManager.notify(notifyId, DownloadService.downloads.get(notifyId).getNotification());
				this.service.notificationManager.cancel(notifyId);
				this.service.startActivity(it);
				// stateDone here pairs with startDownload, which writes 0 for the package whenever
				// a download is requested.
				SharedPreferences dInfo = this.service.getSharedPreferences("dInfo",
						Context.MODE_PRIVATE);
				Editor editor = dInfo.edit();
				editor.putInt(DownloadService.downloads.get(notifyId).getPackageName(),
						DownloadStatus.stateDone);
				editor.commit();
				AdWallManager.sendStatistic(this.service, 3,DownloadService.downloads.get(notifyId).getStatisticData(), service.applyBean,null,null);
				this.service.saveDownloadTime(DownloadService.downloads.get(notifyId)
						.getPackageName());
				// The entry is removed only after every step above, since each of them looks it up
				// again by id.
				if (DownloadService.downloads.get(notifyId) != null) {
					DownloadService.downloads.delete(notifyId);
				}
				if (DownloadService.listener != null) {
					DownloadService.listener.onDownloadStateChanged(3);
				}
				this.service.stopService(this.service.serviceIntent);
				break;
			case 1:
				String err = msg.getData().getString("faild");
				
				Toast.makeText(this.service.getApplicationContext(), "下载失败 ",
						Toast.LENGTH_SHORT).show();
				Notification notification = this.service.buildNotification(DownloadService.downloads.get(notifyId).getAppName(), err);

				notification.tickerText = err;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				this.service.notificationManager.notify(notifyId,notification); // 向系统发送通知信息

				this.service.stopService(this.service.serviceIntent);
				// notifyIds maps an app name to the id of its last failure notification. A second
				// failure for the same app cancels the earlier one, so only the newest stays
				// shown.
				if ((this.service.notifyIds != null)&& (this.service.notifyIds.containsKey(DownloadService.downloads.get(notifyId).getAppName()))) {
					this.service.cancelNotification((Integer) this.service.notifyIds.get(DownloadService.downloads.get(notifyId).getAppName()));
				}
				this.service.notifyIds.put(DownloadService.downloads.get(notifyId).getAppName(),notifyId);
				// CleanupTask removes the entry, so it starts only after every lookup above has
				// finished.
				Thread rmFileThread = new Thread(new CleanupTask(this,notifyId));
				rmFileThread.start();
				break;
			default:
				this.service.stopService(this.service.serviceIntent);
			}
		} catch (Exception e) {
		}
	}
}
