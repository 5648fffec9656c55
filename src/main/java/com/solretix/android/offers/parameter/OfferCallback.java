/*
 * Callback pair reporting success or failure, with no result data passed.
 */
package com.solretix.android.offers.parameter;

public interface OfferCallback {

	public void onSuccess();
	
	public void onError();
	
}
