/*
 * Runs one download off the main thread and reports the result to the service's handler. It
 * prepares the directory and empty file for its entry, calls download, and sends one message whose
 * bundle carries the notification id. Code 0 means success, code 1 means failure with the text
 * under "faild". The entry must already be in the shared list under this id, since every step
 * looks it up there.
 */
package com.lanvivia.wall.utils;

import android.os.Bundle;
import android.os.Message;

final class DownloadTask implements Runnable {
	private DownloadService service;
	private Message message;
	private int notifyId;
	private Bundle bundle;
	private String appName;

	DownloadTask(DownloadService service, int notifyId,String appName) {
		this.service = service;
		// The message is taken once here and sent exactly once on whichever path run ends.
		this.message = service.handler.obtainMessage();
		this.notifyId = notifyId;
		this.bundle = new Bundle();
		this.bundle.putInt("notifyId", notifyId);
		this.appName = appName;
	}

	@Override
	public final void run() {
		this.message.what = 0;
		try {
			// A failure to create the directory or file ends the task before any network call.
			if (!DownloadService.downloads.get(this.notifyId).getDownloadDir().exists()) {
				DownloadService.downloads.get(this.notifyId).getDownloadDir()
						.mkdirs();
			}
			if (!DownloadService.downloads.get(this.notifyId).getApkFile().exists()) {
				DownloadService.downloads.get(this.notifyId).getApkFile()
						.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.message.what = 1;
			this.bundle.putString("faild", "下载失败");
			this.message.setData(this.bundle);
			this.service.handler.sendMessage(this.message);
			return;
		}
		try {
			boolean success = this.service.download(
					DownloadService.downloads.get(this.notifyId).getDownloadUrl(),
					DownloadService.downloads.get(this.notifyId)
							.getApkFile(), this.notifyId, appName);
			if (success) {//下载成功
				this.message.setData(this.bundle);
				this.service.handler.sendMessage(this.message);
			} else {
				this.message.what = 1;
				this.bundle.putString("faild", "下载失败");
				// obj carries the false result; the handler does not read it.
				this.message.obj = Boolean.valueOf(success);
				this.message.setData(this.bundle);
				this.service.handler.sendMessage(this.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.message.what = 1;
			this.bundle.putString("faild", "下载失败");
			this.message.setData(this.bundle);
			this.service.handler.sendMessage(this.message);
		}
	}
}
