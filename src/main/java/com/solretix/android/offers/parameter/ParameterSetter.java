/*
 * Sink for one parameter value, given either as a string or as an int.
 */
package com.solretix.android.offers.parameter;

public interface ParameterSetter {

	public void setStringValue(String param);
	
	
	public void setIntValue(int param);
	
}
