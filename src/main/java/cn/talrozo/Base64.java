package cn.talrozo;

/** Base64 in the call shape TalrozoCryptoUtil uses, on java.util.Base64. */
class Base64 {
	static String encodeBytes(byte[] bytes) {
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}

	static byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
