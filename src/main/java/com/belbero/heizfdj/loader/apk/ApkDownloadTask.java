package com.belbero.heizfdj.loader.apk;

import com.belbero.heizfdj.ad.task.DownloadTaskInfo;

/** One APK download, as the download listeners see it. */
public class ApkDownloadTask {
	private final DownloadTaskInfo taskInfo;

	public ApkDownloadTask(DownloadTaskInfo taskInfo) {
		this.taskInfo = taskInfo;
	}

	public DownloadTaskInfo getTaskInfo() {
		return taskInfo;
	}

	public String getDownloadUrl() {
		return taskInfo.getAdRecord().getVersionInfo().getDownloadUrl();
	}
}
