/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize): the content is handed to
 * Android's ACTION_SEND share sheet instead of the platforms' own SDKs.
 */
package com.umeng.socialize.sso;

public class QZoneSsoHandler {

    private static String targetUrl;

    public static void setTargetUrl(String url) {
        targetUrl = url;
    }

    public static String getTargetUrl() {
        return targetUrl;
    }
}
