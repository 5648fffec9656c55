/*
 * Handles a tap on an app row's action area. If the app is installed, it launches the app and
 * records a statistic of type 4. Otherwise, when both the entry and the request parameters are
 * present, it starts the download through AdWallManager and records type 1.
 */
package com.lanvivia.wall.header;

import android.view.View;

import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.wall.AdWallManager;
import com.lanvivia.wall.bean.AdInfo;

import java.util.List;

/**
 * 点击监听类
 *
 */
final class ItemClickListener implements View.OnClickListener {

    private AppListAdapter adapter;
    private final String packageName;
    private final List items;
    private final int position;

    ItemClickListener(AppListAdapter adapter, String packageName, List items, int position) {
        this.adapter = adapter;
        this.packageName = packageName;
        this.items = items;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Installation is checked at click time rather than bind time, so an app installed after
        // the row was drawn still opens.
        if (AppUtils.isAppInstalled(adapter.activity, packageName)) {
            AppUtils.launchApp(adapter.activity, packageName);
            AdWallManager.sendStatistic(adapter.activity, 4, (AdInfo) items.get(position), adapter.requestParams, null, null);
        } else if (items.get(position) != null && adapter.requestParams != null) {
            AdWallManager.startDownload(adapter.activity, (AdInfo) items.get(position), adapter.requestParams, null, null);
            AdWallManager.sendStatistic(adapter.activity, 1, (AdInfo) items.get(position), adapter.requestParams, null, null);
        }

    }
}
