/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize): the content is handed to
 * Android's ACTION_SEND share sheet instead of the platforms' own SDKs.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QZONE, WEIXIN_CIRCLE, QQ, WEIXIN, SINA, TENCENT, RENREN, DOUBAN
}
