/*
 * Holds one download job; ApkDownloadTask reaches the APK address through adRecord and its
 * VersionInfo, so both must be set before getDownloadUrl is called, or it throws a
 * NullPointerException. All fields start as null, false or 0.
 */
package com.belbero.heizfdj.ad.task;

import com.belbero.heizfdj.ad.record.model.AdRecord;

/** What to download and what to do after: install, open, report, and the timed task (ms). */
public class DownloadTaskInfo {
	private AdRecord adRecord;
	private String taskAlert;
	private String taskOpen;
	private boolean autoStart;
	private boolean needInstall;
	/**
	 * Signed-request tokens; null until set.
	 */
	private SecurityInfo securityInfo;
	/**
	 * In milliseconds, like AppAction's taskTime; 0 when never set.
	 */
	private int taskTime;

	public AdRecord getAdRecord() {
		return adRecord;
	}

	public void setAdRecord(AdRecord adRecord) {
		this.adRecord = adRecord;
	}

	public String getTaskAlert() {
		return taskAlert;
	}

	public void setTaskAlert(String taskAlert) {
		this.taskAlert = taskAlert;
	}

	public String getTaskOpen() {
		return taskOpen;
	}

	public void setTaskOpen(String taskOpen) {
		this.taskOpen = taskOpen;
	}

	public boolean isAutoStart() {
		return autoStart;
	}

	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

	public boolean isNeedInstall() {
		return needInstall;
	}

	public void setNeedInstall(boolean needInstall) {
		this.needInstall = needInstall;
	}

	public SecurityInfo getSecurityInfo() {
		return securityInfo;
	}

	public void setSecurityInfo(SecurityInfo securityInfo) {
		this.securityInfo = securityInfo;
	}

	public int getTaskTime() {
		return taskTime;
	}

	public void setTaskTime(int taskTime) {
		this.taskTime = taskTime;
	}
}
