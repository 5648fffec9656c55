package com.belbero.heizfdj.os.offerwall;

/**
 * Mutable string pair; SignInCheckTask passes the cached pair's key and value to sendSignInAsync.
 */
class KeyValuePair {
	private String key;
	private String value;

	KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	String getKey() {
		return key;
	}

	void setKey(String s) {
		key = s;
	}

	String getValue() {
		return value;
	}

	void setValue(String s) {
		value = s;
	}
}
