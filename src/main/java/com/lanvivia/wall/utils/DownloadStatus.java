/*
 * Holds the state codes stored in "dInfo" and a shared gray color.
 */
package com.lanvivia.wall.utils;

import android.graphics.Color;

public final class DownloadStatus {
	public static int stateDone = 1;// 完成
	public static int stateNone = 0;// 未完成
	public static final int grayColor = Color.parseColor("#cdcbcc");
}
