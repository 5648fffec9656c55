/*
 * Runs on its own thread after a failed download. It deletes the partial APK, removes the id's
 * entry from the shared download list and reports state 2 to any listener.
 */
package com.lanvivia.wall.utils;

final class CleanupTask implements Runnable {
	private final int notifyId;

	CleanupTask(DownloadHandler downloadHandler, int notifyId) {
		this.notifyId = notifyId;
	}

	@Override
	public final void run() {
		// The entry may already be gone, and then nothing happens.
		if (DownloadService.downloads.get(this.notifyId) != null) {
			DownloadService.downloads.get(this.notifyId).getApkFile()
					.delete();
			DownloadService.downloads.delete(this.notifyId);
			if (DownloadService.listener != null) {
				DownloadService.listener.onDownloadStateChanged(2);
			}
		}
	}
}
