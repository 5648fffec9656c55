package com.belbero.heizfdj.service.action;

/** A timed task: the app (encoded package name) must be used for taskTime ms. */
public class AppAction {
	private String packageName;
	private String appName;
	private int taskTime;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public int getTaskTime() {
		return taskTime;
	}

	public void setTaskTime(int taskTime) {
		this.taskTime = taskTime;
	}
}
