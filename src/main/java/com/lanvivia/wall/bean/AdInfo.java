package com.lanvivia.wall.bean;

import java.io.Serializable;

/**
 * One ad of the wall's list, filled by ApiClient.parseAdList. The readers of the former model and
 * bean classes use other names for some values; those getters return the parsed field they mean.
 */
public class AdInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String adId, appId, imageBaseUrl, iconPath, screenshots, label, summary, title;
	private String taskText, reportUrl, downloadLink, downloadAppName, downloadAppIcon;
	private String downloadPackageName, downloadAppSize, downloadAppVersion, downloadAppAuthor;
	private String downloadAppPoints, downloadAppDescription, monitorUrl, sortValue;
	private int pageType, adType, action, rewardAmount, acs, bcs;

	public void setAdId(String adId) { this.adId = adId; }
	public void setAppId(String appId) { this.appId = appId; }
	public void setImageBaseUrl(String imageBaseUrl) { this.imageBaseUrl = imageBaseUrl; }
	public void setPageType(int pageType) { this.pageType = pageType; }
	public void setIconPath(String iconPath) { this.iconPath = iconPath; }
	public void setScreenshots(String screenshots) { this.screenshots = screenshots; }
	public void setLabel(String label) { this.label = label; }
	public void setSummary(String summary) { this.summary = summary; }
	public void setTitle(String title) { this.title = title; }
	public void setAdType(int adType) { this.adType = adType; }
	public void setTaskText(String taskText) { this.taskText = taskText; }
	public void setReportUrl(String reportUrl) { this.reportUrl = reportUrl; }
	public void setAction(int action) { this.action = action; }
	public void setDownloadLink(String downloadLink) { this.downloadLink = downloadLink; }
	public void setDownloadAppName(String name) { this.downloadAppName = name; }
	public void setDownloadAppIcon(String icon) { this.downloadAppIcon = icon; }
	public void setDownloadPackageName(String name) { this.downloadPackageName = name; }
	public void setDownloadAppSize(String size) { this.downloadAppSize = size; }
	public void setDownloadAppVersion(String version) { this.downloadAppVersion = version; }
	public void setDownloadAppAuthor(String author) { this.downloadAppAuthor = author; }
	public void setDownloadAppPoints(String points) { this.downloadAppPoints = points; }
	public void setDownloadAppDescription(String description) { this.downloadAppDescription = description; }
	public void setRewardAmount(int rewardAmount) { this.rewardAmount = rewardAmount; }
	public void setMonitorUrl(String monitorUrl) { this.monitorUrl = monitorUrl; }
	public void setAcs(int acs) { this.acs = acs; }
	public void setBcs(int bcs) { this.bcs = bcs; }
	public void setSortValue(String sortValue) { this.sortValue = sortValue; }

	public String getImageBaseUrl() { return imageBaseUrl; }
	/** The icon address; the parser has already put the image base url in front. */
	public String getIconPath() { return iconPath; }
	public String getDownloadAppIcon() { return downloadAppIcon; }
	public String getAppIcon() { return downloadAppIcon; }
	public String getActionImage() { return iconPath; }
	public String getTaskText() { return taskText; }
	/** The task text ("ate"), with {…} parts to highlight. */
	public String getDescription() { return taskText; }
	public String getScreenshots() { return screenshots; }
	/** "adi"; its part after "_" is the ad's id. */
	public String getAdId() { return adId; }
	public String getAdKey() { return adId; }
	/** "ai", sent back in the reports' ai list. */
	public String getAdItemId() { return appId; }
	public String getName() { return appId; }
	/** "dpn", the ad app's package. */
	public String getPackageName() { return downloadPackageName; }
	public String getUrl() { return downloadPackageName; }
	/** "adl", the APK or web address. */
	public String getDownloadUrl() { return downloadLink; }
	public String getApkUrl() { return downloadLink; }
	public int getAdType() { return adType; }
	/** "awpti": 1 the rewarded list, 2 or 4 the recommended list. */
	public int getPageType() { return pageType; }
	public int getType() { return pageType; }
	public String getAppName() { return downloadAppName; }
	public String getTitle() { return title; }
	public String getSummary() { return summary; }
	public String getDetails() { return downloadAppDescription; }
	public String getAuthor() { return downloadAppAuthor; }
	public String getSize() { return downloadAppSize; }
	public String getVersion() { return downloadAppVersion; }
	/** "ara", the reward for this ad. */
	public int getPoints() { return rewardAmount; }
	public int getReward() { return rewardAmount; }
	/** "al", the name of the reward unit (e.g. 金币). */
	public String getIconUrl() { return label; }
	public String getUnit() { return label; }
	public String getRewardHint() { return label; }
}
