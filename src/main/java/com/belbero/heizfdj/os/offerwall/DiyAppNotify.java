package com.belbero.heizfdj.os.offerwall;

public interface DiyAppNotify {
	public abstract void onDownloadFailed(int adId);

	/**
	 * Sizes and the time remaining (ms) are longs, so downloads over 2 GB are not cut off.
	 */
	public abstract void onDownloadProgressUpdate(int adId, long cur, long total, int percent, long remaining);

	public abstract void onDownloadSuccess(int adId);

	public abstract void onInstallSuccess(int adId);
}
