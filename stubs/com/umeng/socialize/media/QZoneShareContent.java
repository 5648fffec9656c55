/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize): the content is handed to
 * Android's ACTION_SEND share sheet instead of the platforms' own SDKs.
 */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
