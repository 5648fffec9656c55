/*
 * Enum of offer kinds; its single constant OFFER carries code 7, read through getCode.
 */
package com.solretix.android.offers.parameter;

public enum OfferType {
	
	OFFER(7);
	
	private final int code;
	
	private OfferType(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
	
}
