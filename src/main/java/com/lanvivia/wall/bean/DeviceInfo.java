/*
 * Holds the app and device values of a points request as plain fields with matching setters and
 * getters and no logic.
 */
package com.lanvivia.wall.bean;

/**
 * The app and device values of a points request (WallApiClient).
 */
public class DeviceInfo {
	private String packageName, appName, appId, osVersion, deviceId, extra;
	private int mode;

	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getPackageName() { return packageName; }
	public void setAppName(String appName) { this.appName = appName; }
	public String getAppName() { return appName; }
	public void setAppId(String appId) { this.appId = appId; }
	public String getAppId() { return appId; }
	/**
	 * mode has a setter but no getter in this class, so it can only be read by other means.
	 */
	public void setMode(int mode) { this.mode = mode; }
	public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
	public String getOsVersion() { return osVersion; }
	public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
	public String getDeviceId() { return deviceId; }
	public void setExtra(String extra) { this.extra = extra; }
	public String getExtra() { return extra; }
}
