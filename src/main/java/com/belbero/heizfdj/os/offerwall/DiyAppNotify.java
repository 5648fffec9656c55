package com.belbero.heizfdj.os.offerwall;

public interface DiyAppNotify {
	public abstract void onDownloadFailed(int pos);

	/**
	 * Sizes and the time remaining (ms) are longs, so downloads over 2 GB are not cut off.
	 */
	public abstract void onDownloadProgressUpdate(int pos, long cur, long total, int percent, long remaining);

	public abstract void onDownloadSuccess(int pos);

	/**
	 * InstallSuccessTask passes the ad id as pos.
	 */
	public abstract void onInstallSuccess(int pos);
}
