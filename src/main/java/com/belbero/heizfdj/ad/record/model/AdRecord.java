package com.belbero.heizfdj.ad.record.model;

/** One offered app: its ad id and type, the app, the version to download and the install policy. */
public class AdRecord {
	private final int adId;
	private final int type;
	private AppInfo appInfo;
	private VersionInfo versionInfo;
	private InstallPolicy policy;

	public AdRecord(int adId, int type) {
		this.adId = adId;
		this.type = type;
	}

	public int getAdId() {
		return adId;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
	}

	public InstallPolicy getPolicy() {
		return policy;
	}

	public void setPolicy(InstallPolicy policy) {
		this.policy = policy;
	}
}
