package com.belbero.heizfdj.os.offerwall;

// Each address is read from its setting when a request is built; without one, the decoded value.
class SecretConfig {
	/**
	 * Each value is decoded on its own, so one failure leaves only that value null. SignInTask
	 * passes thirdSecret to setSecret, so null can reach it.
	 */
	static String firstSecret() { return System.getProperty("offerwall.list.url", decodeFirst()); }
	static String secondSecret() { return System.getProperty("offerwall.detail.url", decodeSecond()); }
	static String thirdSecret() { return System.getProperty("offerwall.effect.url", decodeThird()); }
	static String fourthSecret() { return System.getProperty("offerwall.quota.url", decodeFourth()); }

	/**
	 * Every Throwable is swallowed so class initialisation never fails; callers must handle a null
	 * result.
	 */
	private static String decodeFirst() {
		String s = null;
        try  {
            s = com.belbero.heizfdj.common.codec.StringCipher.decrypt("0b4441465e4c1b510d4a1a1307555b174d5d455b081c0a54171e10564c420340",
                "1WDs4e2x15ewa");
		} catch(Throwable throwable) {
		}
		return s;

	}

    private static String decodeSecond() {
		String s = null;
        try {
            s = com.belbero.heizfdj.common.codec.StringCipher.decrypt("581740490f4b165814161c0b47540d195b03171c0103155216594747",
					"eu23Ed93Dkeac");
		} catch (Throwable throwable) {
		}
		return s;
	}

	private static String decodeThird() {
		String s = null;
        try {
            s = com.belbero.heizfdj.common.codec.StringCipher.decrypt("5c4d15160f1c19555e404b47590f591e4a5e4c0f5c170c5d401944054e045603",
					"4dxO94xe12xTd");
		} catch (Throwable throwable) {
		}
		return s;
	}

	private static String decodeFourth() {
		String s = null;
        try {
            s = com.belbero.heizfdj.common.codec.StringCipher.decrypt("5b1047480e4c1a5757401916530e5c4f1a5f16585e4f0d06441a45551d550c12",
					"9Dekj8dkjaIq42d");
		} catch (Throwable throwable) {
		}
		return s;
	}
}
