/*
 * Holds one ad's full details. Package-private setters fill it, and apps read it through the
 * public getters. Download and task status are not stored in the object: each status getter looks
 * the value up by adId from DiyOfferWallManager on every call, so the answer follows the manager's
 * current state. setDescription runs its text through TextFormatter.format, while the other
 * setters store values as given. toString builds a multi-line labelled dump of the fields and maps
 * the three status codes to fixed label text.
 */
package com.belbero.heizfdj.os.offerwall;

import java.io.Serializable;

public class AppDetailObject implements Serializable {
	private String appCategory;
	private int actionFlag;
	private int actionType;
	private int adId;
	private String adSlogan;
	private String appName;
	private String appSize;
	private String author;
	private String description;
	private String detailUrl;
	private String downloadUrl;
	private String iconUrl;
	private String installGuide;
	private String openUrl;
	private String packageName;
	/**
	 * Reward amount, displayed together with pointsUnit.
	 */
	private int points;
	private String pointsUnit;
	private String reviewUrl;
	private int rewardType;
	/**
	 * Filled by setImageUrls and read by getScreenShotUrls and toString.
	 */
	private String[] screenShotUrls;
	private String shareUrl;
	private String shortDescription;
	/**
	 * Stored value from setTaskState, separate from getAdTaskStatus, which asks the manager
	 * instead.
	 */
	private int taskState;
	private String taskSteps;
	private int versionCode;
	private String versionName;
	private String bannerUrl;
	private String fileMd5;
	private String lastEdit;
	private String phId;
	private String eid;
	private String adKey;
	private String taskAlert;
	/**
	 * Read by getTaskTime, which documents the unit.
	 */
	private int taskTime;

	String getFileMd5() {
		return fileMd5;
	}

	void setFileMd5(String s) {
		fileMd5 = s;
	}

	void setLastEdit(String s) {
		lastEdit = s;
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

	String getAdKey() {
		return adKey;
	}

	void setAdKey(String s) {
		adKey = s;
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

	String getShortDescription() {
		return shortDescription;
	}

	void setAdId(int i) {
		adId = i;
	}

	void setAppName(String s) {
		appName = s;
	}

	/**
	 * The array is kept by reference, not copied, so later changes the caller makes to it show up
	 * in getScreenShotUrls and toString.
	 */
	void setImageUrls(String as[]) {
		screenShotUrls = as;
	}

	String getDownloadUrl() {
		return downloadUrl;
	}

	void setPoints(int i) {
		points = i;
	}

	void setPackageName(String s) {
		packageName = s;
	}

	String getInstallGuide() {
		return installGuide;
	}

	void setVersionCode(int i) {
		versionCode = i;
	}

	void setShortDescription(String s) {
		shortDescription = s;
	}

	/**
	 * Returns the value stored by setTaskOpen, which is held in the openUrl field.
	 */
	String getTaskOpen() {
		return openUrl;
	}

	void setActionFlag(int i) {
		actionFlag = i;
	}

	void setVersionName(String s) {
		versionName = s;
	}

	String getShareUrl() {
		return shareUrl;
	}

	void setActionType(int i) {
		actionType = i;
	}

	void setIconUrl(String s) {
		iconUrl = s;
	}

	String getReviewUrl() {
		return reviewUrl;
	}

	void setRewardType(int i) {
		rewardType = i;
	}

	void setDescription(String s) {
		// Unlike most setters, this one stores the formatted form of the text, so getDescription
		// never returns the raw input.
		description = com.belbero.heizfdj.os.df.text.TextFormatter.format(s);
	}

	String getDetailUrl() {
		return detailUrl;
	}

	void setTaskState(int i) {
		taskState = i;
	}

	/**
	 * Stored in appSize and read back through getAppSize.
	 */
	void setFileSize(String s) {
		appSize = s;
	}

	int getActionFlag() {
		return actionFlag;
	}

	/**
	 * Stored in appCategory and read back through getAppCateGory.
	 */
	void setCategory(String s) {
		appCategory = s;
	}

	int getRewardType() {
		return rewardType;
	}

	void setAuthor(String s) {
		author = s;
	}

	int getTaskState() {
		return taskState;
	}

	void setDownloadUrl(String s) {
		downloadUrl = s;
	}

	void setBannerUrl(String s) {
		bannerUrl = s;
	}

	void setPointsUnit(String s) {
		pointsUnit = s;
	}

	void setInstallGuide(String s) {
		installGuide = s;
	}

	void setTaskOpen(String s) {
		openUrl = s;
	}

	void setShareUrl(String s) {
		shareUrl = s;
	}

	void setTaskSteps(String s) {
		taskSteps = s;
	}

	void setReviewUrl(String s) {
		reviewUrl = s;
	}

	void setDetailUrl(String s) {
		detailUrl = s;
	}

	void setAdSlogan(String s) {
		adSlogan = s;
	}

	public int getActionType() {
		return actionType;
	}

	public int getAdDownloadStatus() {
		// Looked up from the manager by adId on each call, so two calls can differ if a download
		// starts or finishes in between.
		return DiyOfferWallManager.getDownloadStatus(adId);
	}

	public int getAdId() {
		return adId;
	}

	public String getAdSlogan() {
		return adSlogan;
	}

	public int getAdTaskStatus() {
		// Task status comes from the manager by adId, not from the taskState field.
		return DiyOfferWallManager.getAdStatus(adId);
	}

	public String getAppCateGory() {
		return appCategory;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppSize() {
		return appSize;
	}

	public String getAuthor() {
		return author;
	}

	public String getDescription() {
		return description;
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

	public String[] getScreenShotUrls() {
		return screenShotUrls;
	}

	public String getTaskSteps() {
		return taskSteps;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	@Override
	public synchronized String toString() {
		StringBuilder screenshots = new StringBuilder(512);
		// Each screenshot URL goes on its own indented line; two URLs give two lines under the
		// screenshot heading.
		for (int i = 0; i < screenShotUrls.length; i++) {
			screenshots.append("\n      " + screenShotUrls[i]);
		}

		String statusLabel = "";
		// Any code other than 1 or 3 leaves the label empty; for example, a status of 2 prints
		// nothing after its heading.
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
		// Only actionType 3 or 5 gets a label; every other value prints an empty type label.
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
		// Codes 0, 1 and 2 each map to a label, and any other value leaves the download label
		// empty.
		switch (getAdDownloadStatus()) {
		default:
			break;

		case AdDownloadStatus.NOT_DOWNLOAD:
			downloadLabel = "\u672A\u4E0B\u8F7D";
			break;
		case AdDownloadStatus.ALERADY_DOWNLOAD:
			downloadLabel = "\u4E0B\u8F7D\u5B8C\u6210";
			break;
		case AdDownloadStatus.DOWNLOADING:
			downloadLabel = "\u4E0B\u8F7D\u4E2D";
			break;
		
		}

		// Joins the fixed headings with the field values in a set order; null fields print as the
		// text "null".
		return (new StringBuilder("\u5E7F\u544A\u8BE6\u7EC6\u4FE1\u606F :\n * \u5E94\u7528\u5E7F\u544Aid= ")).append(adId).append("\n * \u5E94\u7528\u540D\u79F0 = ").append(appName)
				.append("\n * \u5305\u540D = ").append(packageName).append("\n * \u7248\u672C\u53F7 = ").append(versionCode).append("\n * \u7248\u672C\u540D = ").append(versionName)
				.append("\n * \u5E94\u7528\u56FE\u6807\u5730\u5740 = \n      ").append(iconUrl).append("\n * \u5E94\u7528\u622A\u56FE\u5730\u5740 = ").append(screenshots.toString())
				.append("\n * \u5E7F\u544A\u6807\u8BED = ").append(adSlogan).append("\n * \u5E94\u7528\u63CF\u8FF0 = \n      ").append(description).append("\n * \u5E94\u7528\u5927\u5C0F = ")
				.append(appSize).append("\n * \u5E94\u7528\u79EF\u5206 = ").append(points).append("\n * \u79EF\u5206\u5355\u4F4D = ").append(pointsUnit).append("\n * \u5E94\u7528\u7C7B\u578B = ")
				.append(appCategory).append("\n * \u5E7F\u544A\u7C7B\u578B= ").append(typeLabel).append("\n * \u5E7F\u544A\u5B8C\u6210\u72B6\u6001 = ").append(statusLabel).append("\n * \u5E7F\u544A\u4E0B\u8F7D\u72B6\u6001 = ")
				.append(downloadLabel).append("\n * \u4F5C\u8005 = ").append(author).append("\n * \u4EFB\u52A1\u6B65\u9AA4\u6D41\u7A0B\u6307\u5F15 = ").append(taskSteps).toString();
	}
}
