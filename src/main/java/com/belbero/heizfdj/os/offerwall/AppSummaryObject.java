/*
 * Holds the summary of one ad, as shown in a list. Package-private setters fill it, and public
 * getters expose a subset of the fields to apps. As in the detail object, download and task status
 * are fetched from DiyOfferWallManager by adId on each call rather than stored. setTaskSteps
 * formats its input through TextFormatter.format before storing it. toString gives a shorter
 * labelled dump than the detail view: no screenshots, description, author or version name.
 */
package com.belbero.heizfdj.os.offerwall;

import java.io.Serializable;

public class AppSummaryObject implements Serializable {
	private int actionFlag;
	private int actionType;
	private int adId;
	private String adSlogan;
	private String appName;
	private String appSize;
	private String detailUrl;
	private String iconLabel;
	private String iconUrl;
	private String installGuide;
	private String openUrl;
	private String packageName;
	private int points;
	private String pointsLabel;
	private String pointsUnit;
	/**
	 * Set and read only through package-private accessors, not through the public API.
	 */
	private int priority;
	private int rewardType;
	/**
	 * A single screenshot URL, whereas the detail object holds an array.
	 */
	private String screenshotUrl;
	private int sortIndex;
	private String taskSteps;
	private int taskState;
	private String thumbnailUrl;
	private int versionCode;
	/**
	 * Package id, reachable only inside the package.
	 */
	private int packageId;
	private String adKey;
	private String downloadUrl;
	private String fileMd5;
	private String taskAlert;
	/**
	 * Read by getTaskTime, which documents the unit.
	 */
	private int taskTime;
	private int expIndex;
	private String phId;
	private String eid;

	/**
	 * Package-private; apps cannot read packageId.
	 */
	int getPackageId() {
		return packageId;
	}

	void setPackageId(int i) {
		packageId = i;
	}

	String getAdKey() {
		return adKey;
	}

	void setAdKey(String s) {
		adKey = s;
	}

	String getDownloadUrl() {
		return downloadUrl;
	}

	void setDownloadUrl(String s) {
		downloadUrl = s;
	}

	String getFileMd5() {
		return fileMd5;
	}

	void setFileMd5(String s) {
		fileMd5 = s;
	}

	String getTaskAlert() {
		return taskAlert;
	}

	void setTaskAlert(String s) {
		taskAlert = s;
	}

	/** In ms. */
	int getTaskTime() {
		return taskTime;
	}

	void setTaskTime(int i) {
		taskTime = i;
	}

	void setExpIndex(int i) {
		expIndex = i;
	}

	String getPhId() {
		return phId;
	}

	void setPhId(String s) {
		phId = s;
	}

	String getEid() {
		return eid;
	}

	void setEid(String s) {
		eid = s;
	}

	int getPriority() {
		return priority;
	}

	void setAdId(int i) {
		adId = i;
	}

	void setPackageName(String s) {
		packageName = s;
	}

	String getScreenshotUrl() {
		return screenshotUrl;
	}

	void setPriority(int i) {
		priority = i;
	}

	void setScreenshotUrl(String s) {
		screenshotUrl = s;
	}

	String getPointsLabel() {
		return pointsLabel;
	}

	void setAppName(String s) {
		appName = s;
	}

	void setVersionCode(int i) {
		versionCode = i;
	}

	String getInstallGuide() {
		return installGuide;
	}

	void setIconUrl(String s) {
		iconUrl = s;
	}

	void setPoints(int i) {
		points = i;
	}

	String getDetailUrl() {
		return detailUrl;
	}

	void setAdSlogan(String s) {
		adSlogan = s;
	}

	void setActionFlag(int i) {
		actionFlag = i;
	}

	/**
	 * Returns the value stored by setTaskOpen, which is held in the openUrl field.
	 */
	String getTaskOpen() {
		return openUrl;
	}

	/**
	 * Stored in appSize and read back through getAppSize.
	 */
	void setFileSize(String s) {
		appSize = s;
	}

	void setActionType(int i) {
		actionType = i;
	}

	int getActionFlag() {
		return actionFlag;
	}

	/**
	 * Label text for the points, distinct from pointsUnit.
	 */
	void setPointsLabel(String s) {
		pointsLabel = s;
	}

	void setRewardType(int i) {
		rewardType = i;
	}

	int getRewardType() {
		return rewardType;
	}

	void setInstallGuide(String s) {
		installGuide = s;
	}

	void setTaskState(int i) {
		taskState = i;
	}

	int getTaskState() {
		return taskState;
	}

	void setTaskSteps(String s) {
		// Stores the formatted steps, so getTaskSteps and toString show the formatted text.
		taskSteps = com.belbero.heizfdj.os.df.text.TextFormatter.format(s);
	}

	void setSortIndex(int i) {
		sortIndex = i;
	}

	String getThumbnailUrl() {
		return thumbnailUrl;
	}

	void setDetailUrl(String s) {
		detailUrl = s;
	}

	String getIconLabel() {
		return iconLabel;
	}

	void setTaskOpen(String s) {
		openUrl = s;
	}

	void setThumbnailUrl(String s) {
		thumbnailUrl = s;
	}

	void setIconLabel(String s) {
		iconLabel = s;
	}

	void setPointsUnit(String s) {
		pointsUnit = s;
	}

	public int getActionType() {
		return actionType;
	}

	public int getAdDownloadStatus() {
		// Looked up from the manager by adId on each call, not cached.
		return DiyOfferWallManager.getDownloadStatus(adId);
	}

	public int getAdId() {
		return adId;
	}

	public String getAdSlogan() {
		return adSlogan;
	}

	public int getAdTaskStatus() {
		// Task status comes from the manager by adId rather than from the taskState field.
		return DiyOfferWallManager.getAdStatus(adId);
	}

	public String getAppName() {
		return appName;
	}

	public String getAppSize() {
		return appSize;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getPoints() {
		return points;
	}

	public String getPointsUnit() {
		return pointsUnit;
	}

	public String getTaskSteps() {
		return taskSteps;
	}

	public int getVersionCode() {
		return versionCode;
	}

	@Override
	public synchronized String toString() {
		String statusLabel = "";
		// Codes other than 1 and 3 give an empty completion label.
		switch (getAdTaskStatus()) {
		default:
			break;

		case AdTaskStatus.NOT_COMPLETE:
			statusLabel = "\u672A\u5B8C\u6210";
			break;

		case AdTaskStatus.ALREADY_COMPLETE:
			statusLabel = "\u5DF2\u5B8C\u6210";
			break;
		}
		String typeLabel = "";

		// Only action types 3 and 5 get a type label.
		switch (actionType) {
		default:
			break;

		case AdType.EXPERIENCE:
			typeLabel = "\u4F53\u9A8C\u7C7B\u578B";
			break;

		case AdType.REGISTER:
			typeLabel = "\u6CE8\u518C\u7C7B\u578B";
			break;

		}
		String downloadLabel = "";

		// Codes outside 0 to 2 leave the download label empty.
		switch (getAdDownloadStatus()) {
		default:
			break;

		case AdDownloadStatus.NOT_DOWNLOAD:
			downloadLabel = "\u672A\u4E0B\u8F7D";
			break;
		case AdDownloadStatus.ALERADY_DOWNLOAD:
			downloadLabel = "\u4E0B\u8F7D\u5B8C\u6210";
			break;
		case AdDownloadStatus.DOWNLOADING :
			downloadLabel = "\u4E0B\u8F7D\u4E2D";
			break;
		
		}

		// The fields are joined in a fixed order, and null fields print as the text "null".
		return (new StringBuilder("\u5E7F\u544A\u6458\u8981\u4FE1\u606F :\n * \u5E94\u7528\u5E7F\u544Aid= ")).append(adId).append("\n * \u5E94\u7528\u540D\u79F0 = ").append(appName)
				.append("\n * \u5305\u540D = ").append(packageName).append("\n * \u7248\u672C\u53F7 = ").append(versionCode).append("\n * \u5E94\u7528\u56FE\u6807\u5730\u5740 = \n      ")
				.append(iconUrl).append("\n * \u5E7F\u544A\u6807\u8BED = ").append(adSlogan).append("\n * \u5E94\u7528\u5927\u5C0F = ").append(appSize).append("\n * \u5E94\u7528\u79EF\u5206 = ")
				.append(points).append("\n * \u79EF\u5206\u5355\u4F4D = ").append(pointsUnit).append("\n * \u5E7F\u544A\u7C7B\u578B= ").append(typeLabel).append("\n * \u5E7F\u544A\u5B8C\u6210\u72B6\u6001 = ")
				.append(statusLabel).append("\n * \u5E7F\u544A\u4E0B\u8F7D\u72B6\u6001 = ").append(downloadLabel).append("\n * \u4EFB\u52A1\u6B65\u9AA4\u6D41\u7A0B\u6307\u5F15 = ").append(taskSteps).toString();
	}
}
