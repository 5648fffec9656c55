/*
 * Receives each loaded ad batch and folds it into the AdWallRTBActivity's state. Ads whose package
 * is installed are pushed to the end, and the first ad's icon URL is picked once. Paging flags are
 * cleared when the server reports no more. Page-type-1 ads are merged into the top or bottom list
 * before the visible items are replaced and the adapter is refreshed. Both a failed load and a
 * non-null batch end in onLoadEmpty on the activity.
 */
package com.lanvivia.wall;

import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.wall.bean.AdInfo;
import com.lanvivia.wall.bean.AdRequestParams;
import com.lanvivia.wall.listener.AdEventListener;

import java.util.List;

final class AdListLoadListener
  implements AdEventListener
{
  private AdWallRTBActivity activity = null;

  AdListLoadListener(AdWallRTBActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onLoadFailed(Object result, String message) {
    this.activity.onLoadEmpty();
  }

  @Override
  public final void onLoadSuccess(List list, int more, AdRequestParams params) {
    // The shared installedList is emptied so it holds only this batch's installed ads, which the
    // report call at the end uses.
    if (this.activity.installedList != null) {
      this.activity.installedList.removeAll(this.activity.installedList);
    }
    
    // A null batch returns before onLoadEmpty is called; an empty one still ends paging below.
    if (list == null) return;

    // installed apps are moved to the end of the list
    for (int i = 0; i < list.size(); i++) {
      String packageName = ((AdInfo)list.get(i)).getPackageName();
      packageName = packageName.trim();
      // Package names are trimmed first so stray whitespace from the server does not hide an
      // installed app.
      if (AppUtils.isAppInstalled(this.activity, packageName)) {
        this.activity.installedList.add((AdInfo)list.get(i));
      }
    }
    // removeAll then addAll keeps relative order; for example, batch A,B,C with B installed
    // becomes A,C,B.
    list.removeAll(this.activity.installedList);
    list.addAll(this.activity.installedList);
    // Only the first batch, and only when the header exists, picks an icon; an empty icon URL sends
    // no message.
    if ((this.activity.iconUrl == null) && (!list.isEmpty()) && (this.activity.headerView != null)) {
      this.activity.iconUrl = ((AdInfo)list.get(0)).getIconUrl();
      if (!this.activity.iconUrl.equals("")) {
        this.activity.uiHandler.sendEmptyMessage(1);
      }
    }
    // A more value of 0 hides the footer and clears the flag for the current tab (0 top, 1
    // bottom); any other tabIndex changes no flag.
    if (more == 0) {
      if (this.activity.adapter != null) {
        this.activity.adapter.setShowMore(false);
      }
      if (AdWallRTBActivity.tabIndex == 0)
        this.activity.topHasMore = false;
      if (AdWallRTBActivity.tabIndex == 1) {
        this.activity.bottomHasMore = false;
      }
    }

    if ((list != null) && (!list.isEmpty())) {
      // Stored so later item taps can hand these parameters to the detail screen or to a download.
      this.activity.requestInfo = params;
      // items is rebuilt from scratch from the kept top or bottom list on each non-empty batch.
      this.activity.items.removeAll(this.activity.items);
      for (int j = 0; j < list.size(); j++) {
        // Only page-type-1 ads enter the kept lists, and an ad already present is removed instead
        // of added; for example, topItems A,B plus batch B,C gives A,C.
        if (((AdInfo)list.get(j)).getPageType() == 1) {
          if (params.getListType() == 1) {
            int k = this.activity.indexOfAd(this.activity.topItems, (AdInfo)list.get(j));
            if (-1 == k) {
              this.activity.topItems.add((AdInfo)list.get(j));
            } else {
              this.activity.topItems.remove(k);
            }
          } else {
            int k = this.activity.indexOfAd(this.activity.bottomItems, (AdInfo)list.get(j));
            if (-1 == k) {
            	this.activity.bottomItems.add((AdInfo)list.get(j));
            } else {
            	this.activity.bottomItems.remove(k);
            }
          }
        }
      }
      // List type 1 is the top list; any other list type uses the bottom one.
      if (params.getListType() == 1) {
    	this.activity.shownTopIds = (this.activity.shownTopIds + "," + AdWallRTBActivity.joinIds(list));
    	// Strips the leading comma left when the id string was empty; for example, "" with ids
    	// "5,6" becomes ",5,6" and then "5,6".
    	this.activity.shownTopIds = (this.activity.shownTopIds.startsWith(",") ? this.activity.shownTopIds
            .substring(1, this.activity.shownTopIds.length()) : this.activity.shownTopIds);
    	this.activity.items.addAll(this.activity.topItems);
      } else {
    	this.activity.shownBottomIds = (this.activity.shownBottomIds + "," + AdWallRTBActivity.joinIds(list));
    	this.activity.shownBottomIds = (this.activity.shownBottomIds.startsWith(",") ? this.activity.shownBottomIds
            .substring(1, this.activity.shownBottomIds.length()) : this.activity.shownBottomIds);
    	this.activity.items.addAll(this.activity.bottomItems);
      }
      if (this.activity.adapter != null) {
        this.activity.adapter.attachDownloadService();
        this.activity.adapter.notifyDataSetChanged();
      }
      // One report per non-empty batch, built from the first ad, the joined keys and names of the
      // batch, and the ids of its installed ads.
      AdWallManager.reportAd((AdInfo)list.get(0), params, this.activity.joinKeys(list), this.activity.joinNames(list), this.activity.collectValidIds(this.activity.installedList));
    }

    // Reached for every batch, after the list is updated.
    this.activity.onLoadEmpty();
  }
}
