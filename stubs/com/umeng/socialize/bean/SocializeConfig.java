/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize): the content is handed to
 * Android's ACTION_SEND share sheet instead of the platforms' own SDKs.
 */
package com.umeng.socialize.bean;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.EnumMap;
import java.util.Map;

/** The platforms' target urls and titles, read when a share is posted. */
public class SocializeConfig {

    final Map<SHARE_MEDIA, UMWXHandler> handlers = new EnumMap<SHARE_MEDIA, UMWXHandler>(SHARE_MEDIA.class);

    public UMWXHandler supportWXPlatform(Context context, String appId, String url) {
        return put(SHARE_MEDIA.WEIXIN, url);
    }

    public UMWXHandler supportWXCirclePlatform(Context context, String appId, String url) {
        return put(SHARE_MEDIA.WEIXIN_CIRCLE, url);
    }

    public void supportQQPlatform(Activity activity, String appId, String url) {
        put(SHARE_MEDIA.QQ, url);
    }

    private UMWXHandler put(SHARE_MEDIA media, String url) {
        UMWXHandler handler = new UMWXHandler(url);
        handlers.put(media, handler);
        return handler;
    }

    public UMWXHandler get(SHARE_MEDIA media) {
        return handlers.get(media);
    }
}
