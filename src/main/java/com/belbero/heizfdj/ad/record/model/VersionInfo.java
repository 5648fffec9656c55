/*
 * Download address and expected MD5 of the offered app's APK, stored in AdRecord; ApkDownloadTask
 * reads the address from here.
 */
package com.belbero.heizfdj.ad.record.model;

public class VersionInfo {
	private int versionCode;
	private String downloadUrl;
	private String fileMd5;

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getFileMd5() {
		return fileMd5;
	}

	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}
}
