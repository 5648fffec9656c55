/*
 * Describes one APK download: the ad it belongs to, the package and address to fetch, where the
 * file goes, its progress and its notification. It is Serializable, while the notification is held
 * outside the serialized state.
 */
package com.lanvivia.wall.bean;

import android.app.Notification;

import java.io.File;
import java.io.Serializable;

/**
 * One APK download handed to DownloadService (extra "dAppInfo") and kept in
 * DownloadService.downloads while it runs.
 */
public class DownloadAppInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * May be null; getAppName then falls back to packageName.
	 */
	private AdInfo adInfo;
	private String packageName, actionImage, downloadUrl;
	/**
	 * Only set here; this class gives no getter for progress.
	 */
	private int progress;
	private File downloadDir, apkFile;
	/**
	 * transient, so it is not serialized: after an object is read back, getNotification returns
	 * null until setNotification is called again.
	 */
	private transient Notification notification;

	public void setAdInfo(AdInfo adInfo) { this.adInfo = adInfo; }
	/** The ad whose reports this download sends. */
	public AdInfo getStatisticData() { return adInfo; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getPackageName() { return packageName; }
	/** The ad app's name, shown in the notification. */
	public String getAppName() { return adInfo == null ? packageName : adInfo.getAppName(); }
	public void setProgress(int progress) { this.progress = progress; }
	public void setActionImage(String actionImage) { this.actionImage = actionImage; }
	public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
	public String getDownloadUrl() { return downloadUrl; }
	public void setDownloadDir(File downloadDir) { this.downloadDir = downloadDir; }
	public File getDownloadDir() { return downloadDir; }
	public void setApkFile(File apkFile) { this.apkFile = apkFile; }
	public File getApkFile() { return apkFile; }
	public void setNotification(Notification notification) { this.notification = notification; }
	public Notification getNotification() { return notification; }
}
