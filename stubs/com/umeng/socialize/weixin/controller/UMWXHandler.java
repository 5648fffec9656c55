/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize): the content is handed to
 * Android's ACTION_SEND share sheet instead of the platforms' own SDKs.
 */
package com.umeng.socialize.weixin.controller;

/** A platform's target url and title. */
public class UMWXHandler {
    public final String url;
    public String title;

    public UMWXHandler(String url) {
        this.url = url;
    }

    public void setWXTitle(String title) {
        this.title = title;
    }

    public void setCircleTitle(String title) {
        this.title = title;
    }
}
