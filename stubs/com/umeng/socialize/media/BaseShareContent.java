/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize): the content is handed to
 * Android's ACTION_SEND share sheet instead of the platforms' own SDKs.
 */
package com.umeng.socialize.media;

/** A platform's own content: text, title, target url and image. */
public abstract class BaseShareContent implements UMediaObject {
    private String targetUrl;
    private String shareContent;
    private String title;

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** ACTION_SEND takes the text only. */
    public void setShareImage(UMImage image) {
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getTitle() {
        return title;
    }
}
