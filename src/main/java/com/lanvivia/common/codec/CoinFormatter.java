package com.lanvivia.common.codec;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Decodes the values the servers send encoded (coin balances, the bound phone, the wall's points):
 * Base64 of the UTF-8 text whose bytes are XORed with the key's bytes in turn.
 */
public final class CoinFormatter {
    public static final String key = "lanvivia";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private CoinFormatter() {
    }

    public static String decrypt(String data, String key) throws IOException {
        if (data == null)
            throw new IOException("no data");
        byte[] bytes;
        try {
            bytes = Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.toString());
        }
        byte[] k = key.getBytes(UTF8);
        for (int i = 0; i < bytes.length; i++)
            bytes[i] ^= k[i % k.length];
        return new String(bytes, UTF8);
    }
}
