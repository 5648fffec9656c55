package com.zalletix.youhuiquan.api;

/**
 * 解密隐藏的字符串
 */
public class DesCrypto {

    /**
     * Decodes nothing: the project keeps the code's hidden strings hidden. It hands back the text it
     * is given; the address it hides comes from a setting instead (see RequestSender).
     */
    public static String decrypt(String text, String key) {
        return text;
    }
}
