package com.lanvivia.wall.bean;

/**
 * The ad list answer (ApiClient.parseResponse): res, the ad array's text, co (ads still to come,
 * 0 on the last page), mad and mg. AdWallManager also keeps the shown ad ids of a request in it.
 */
public class AdListResult {
	private int result, count, maxAds;
	private String adData, message, shownIds;

	public void setResult(int result) { this.result = result; }
	public int getStatus() { return result; }
	public void setAdData(String adData) { this.adData = adData; }
	public String getData() { return adData; }
	public void setCount(int count) { this.count = count; }
	public void setMaxAds(int maxAds) { this.maxAds = maxAds; }
	public int getTotal() { return count; }
	public void setMessage(String message) { this.message = message; }
	public String getMessage() { return message; }
	public void setShownIds(String shownIds) { this.shownIds = shownIds; }
	public String getShownIds() { return shownIds; }
}
