/*
 * Holds the parsed points answer as plain fields with matching setters and getters.
 */
package com.lanvivia.wall.bean;

/**
 * The points answer (WallApiClient.parsePointResult): res, sp, the encoded qty, msg and the pi list.
 */
public class PointResult {
	private int result, pointFlag;
	/**
	 * quantity is kept as the answer's text and is not parsed into a number here.
	 */
	private String quantity, message, pointItems;

	public void setResult(int result) { this.result = result; }
	public int getResult() { return result; }
	public void setPointFlag(int pointFlag) { this.pointFlag = pointFlag; }
	public int getPointFlag() { return pointFlag; }
	public void setQuantity(String quantity) { this.quantity = quantity; }
	public String getQuantity() { return quantity; }
	public void setMessage(String message) { this.message = message; }
	public String getMessage() { return message; }
	public void setPointItems(String pointItems) { this.pointItems = pointItems; }
	public String getPointItems() { return pointItems; }
}
