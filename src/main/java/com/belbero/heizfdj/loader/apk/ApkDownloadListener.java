package com.belbero.heizfdj.loader.apk;

import java.io.File;

public interface ApkDownloadListener {
	void onApkDownloadStart(ApkDownloadTask task);

	void onApkDownloadProgressUpdate(ApkDownloadTask task, long currentBytes, long totalBytes,
			int progressPercentage, long timeRemaining);

	void onApkDownloadSuccess(ApkDownloadTask task, File file);

	void onApkDownloadFailed(ApkDownloadTask task);

	/** hashCode is the hashCode of the installed APK's download URL. */
	void onApkInstallSuccess(int hashCode);
}
