/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize): the content is handed to
 * Android's ACTION_SEND share sheet instead of the platforms' own SDKs.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    public interface SnsPostListener {
        void onStart();

        /** status 200: the content was handed on. */
        void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity);
    }
}
