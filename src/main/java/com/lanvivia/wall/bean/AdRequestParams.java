/*
 * Carries the device and app values of one wall request as plain fields with setters and getters
 * and no logic of its own. Several values can be read under two names, and each pair returns the
 * same field, so a change through one setter shows under both getters. Being Serializable, a whole
 * request can be written out and read back as one object.
 */
package com.lanvivia.wall.bean;

import java.io.Serializable;

/**
 * The device and app values of one wall request (AdWallManager.prepareRequest), sent as the query
 * of the list and report requests.
 */
public class AdRequestParams implements Serializable {
	/**
	 * Pinned to 1L so that older serialized forms stay readable after compatible field changes;
	 * changing it makes them fail to load.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The int fields read 0 until set; rotation and adCount have getters below but no setter in
	 * this class, so they stay 0 unless set by other means.
	 */
	private int listType, requestType, sdkType, testMode, osType, rotation, adCount;
	private String packageName, appName, appId, networkType, sdkVersion, osVersion, adSize;
	private String screenSize, deviceId, token, location, deviceModel, deviceBrand, resolution;
	/**
	 * latitude, longitude and nonce likewise have only getters here and read null until set by
	 * other means.
	 */
	private String accessPoint, userId, latitude, longitude, nonce;
	/**
	 * The request time as a long, read back unchanged by both getTime and getTimestamp.
	 */
	private long time;
	private float density;

	public void setListType(int listType) { this.listType = listType; }
	public void setRequestType(int requestType) { this.requestType = requestType; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public void setAppName(String appName) { this.appName = appName; }
	public void setAppId(String appId) { this.appId = appId; }
	public void setNetworkType(String networkType) { this.networkType = networkType; }
	public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
	public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
	public void setSdkType(int sdkType) { this.sdkType = sdkType; }
	public void setAdSize(String adSize) { this.adSize = adSize; }
	public void setTestMode(int testMode) { this.testMode = testMode; }
	/** Kept as "widthxheight", the form it is sent in. */
	public void setScreenSize(int[] size) { this.screenSize = size[0] + "x" + size[1]; }
	public void setTime(long time) { this.time = time; }
	public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
	public void setToken(String token) { this.token = token; }
	public void setLocation(String location) { this.location = location; }
	public void setOsType(int osType) { this.osType = osType; }
	public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
	public void setDeviceBrand(String deviceBrand) { this.deviceBrand = deviceBrand; }
	public void setResolution(String resolution) { this.resolution = resolution; }
	public void setAccessPoint(String accessPoint) { this.accessPoint = accessPoint; }
	public void setDensity(float density) { this.density = density; }
	public void setUserId(String userId) { this.userId = userId; }

	/**
	 * getListType and getWallPageType both return listType, as set by setListType.
	 */
	public int getListType() { return listType; }
	public int getWallPageType() { return listType; }
	/**
	 * Returns requestType, the value given to setRequestType.
	 */
	public int getWallAction() { return requestType; }
	public String getPackageName() { return packageName; }
	public String getAppName() { return appName; }
	public String getAppId() { return appId; }
	public String getNetworkType() { return networkType; }
	public String getSdkVersion() { return sdkVersion; }
	public String getOsVersion() { return osVersion; }
	public int getSdkType() { return sdkType; }
	public String getAdSize() { return adSize; }
	public int getTestMode() { return testMode; }
	public String getScreenSize() { return screenSize; }
	public long getTime() { return time; }
	public long getTimestamp() { return time; }
	public String getNonce() { return nonce; }
	public String getDeviceId() { return deviceId; }
	public String getToken() { return token; }
	public String getDeviceModel() { return deviceModel; }
	public String getDeviceBrand() { return deviceBrand; }
	public String getResolution() { return resolution; }
	public String getAccessPoint() { return accessPoint; }
	public float getDensity() { return density; }
	public String getUserId() { return userId; }
	public int getRotation() { return rotation; }
	public int getAdCount() { return adCount; }
	public String getLatitude() { return latitude; }
	public String getLongitude() { return longitude; }
}
