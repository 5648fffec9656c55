package com.lanvivia.wall.callback;

/**
 * DownloadService's listener: state 1 started, 2 failed, 3 done.
 */
public interface DownloadStateListener {
	void onDownloadStateChanged(int state);
}
