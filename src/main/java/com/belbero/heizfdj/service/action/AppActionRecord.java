package com.belbero.heizfdj.service.action;

/**
 * One row of the action records, keyed by encoded package name. action3Status is the install
 * reward, action13Status the task; recordStatus 1 means the package was reported as installed.
 */
public class AppActionRecord {
	private String appName;
	private String packageName;
	private int adId;
	private int actionType;
	private int action3Status;
	private int action13Status;
	private int recordStatus;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getAdId() {
		return adId;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public int getAction3Status() {
		return action3Status;
	}

	public void setAction3Status(int action3Status) {
		this.action3Status = action3Status;
	}

	public int getAction13Status() {
		return action13Status;
	}

	public void setAction13Status(int action13Status) {
		this.action13Status = action13Status;
	}

	public int getRecordStatus() {
		return recordStatus;
	}

	public void setRecordStatus(int recordStatus) {
		this.recordStatus = recordStatus;
	}
}
