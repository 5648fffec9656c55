/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize): the content is handed to
 * Android's ACTION_SEND share sheet instead of the platforms' own SDKs.
 */
package com.umeng.socialize.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * Sends every share as plain text through Android's share chooser, titled with the platform's
 * name; the Umeng SDK instead posts through the chosen platform's own client or service.
 */
public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private QQShareContent qq;
    private QZoneShareContent qzone;

    public SocializeConfig getConfig() {
        return config;
    }

    /** A platform's own content (QQ, QZone); other media objects are the default image. */
    public void setShareMedia(UMediaObject media) {
        if (media instanceof QQShareContent) {
            qq = (QQShareContent) media;
        } else if (media instanceof QZoneShareContent) {
            qzone = (QZoneShareContent) media;
        }
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    /**
     * The image is dropped here, whereas the Umeng SDK attaches it to the share.
     */
    public void setShareImage(UMImage image) {
    }

    /** Hands the platform's content, title and target url to ACTION_SEND. */
    public void postShare(Context context, SHARE_MEDIA media, SnsPostListener listener) {
        String text = shareContent;
        String title = null;
        String url = null;
        BaseShareContent own = media == SHARE_MEDIA.QQ ? qq : media == SHARE_MEDIA.QZONE ? qzone : null;
        if (own != null) {
            text = own.getShareContent();
            title = own.getTitle();
            url = own.getTargetUrl();
        }
        UMWXHandler platform = config.get(media);
        if (url == null && platform != null) {
            url = platform.url;
            title = platform.title;
        }
        if (url == null && media == SHARE_MEDIA.QZONE) {
            url = QZoneSsoHandler.getTargetUrl();
        }
        if (url != null) {
            text = text == null ? url : text + " " + url;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        if (listener != null) {
            listener.onStart();
        }
        // Status 200 means only that the chooser opened, not that the user shared; the SDK reports
        // the platform's own result.
        int status = 200;
        try {
            context.startActivity(Intent.createChooser(send, media.name()));
        } catch (ActivityNotFoundException e) {
            status = 40000;
        }
        if (listener != null) {
            listener.onComplete(media, status, new SocializeEntity(text));
        }
    }
}
