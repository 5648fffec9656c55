/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): an ad/analytics
 * service that is not rebuilt. It only keeps the page that is open, so the app's calls run.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static String currentPage;

    public static void onPageStart(String page) {
        currentPage = page;
    }

    public static void onPageEnd(String page) {
        if (page != null && page.equals(currentPage)) {
            currentPage = null;
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
