/*
 * Hashes a string with MD5 and renders the 16 digest bytes as 32 lowercase hex digits, using the
 * platform default charset for the text bytes.
 */
package com.lanvivia.lottery2;

import java.security.MessageDigest;

public final class Md5Util {
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public static String md5(String hashString) {
        // If hashing throws, the unhashed input text is returned; a null input returns null.
        String resultString = null;
        try {
            resultString = new String(hashString);

            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digested = md.digest(resultString.getBytes());
            resultString = toHex(digested);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

    private static String toHex(byte[] digest) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            int v = digest[i];
            // Java bytes are signed, so -1 becomes 255, which splits into 15 and 15 and is written
            // "ff".
            if (v < 0)
                v += 256;
            int d1 = v / 16;
            int d2 = v % 16;
            hexString.append(HEX_DIGITS[d1] + HEX_DIGITS[d2]);
        }
        return hexString.toString();
    }

}
