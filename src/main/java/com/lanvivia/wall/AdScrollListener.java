/*
 * Watches list scrolling to save the last non-zero first visible position, and requests the next
 * page when the footer row comes into view while the user is moving down the list.
 */
package com.lanvivia.wall;

import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.lanvivia.lottery2.AppUtils;

final class AdScrollListener
  implements AbsListView.OnScrollListener
{
  private AdWallRTBActivity activity = null;

  AdScrollListener(AdWallRTBActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Position 0 is not stored, so scrolling back to the top keeps the previous position.
    if (firstVisibleItem != 0)
      AdWallRTBActivity.scrollPosition = firstVisibleItem;

    // The footer sits at index items.size(); with 20 items, first 15 and 6 visible gives 21 >= 21,
    // which triggers a load.
    if ((firstVisibleItem + visibleItemCount >= this.activity.items.size() + 1) && (!this.activity.refreshing) && (!this.activity.reloadNeeded) && (AppUtils.isNetworkAvailable(this.activity)) && (this.activity.adapter != null) && (this.activity.adapter.showMore)) {
      RelativeLayout footer = (RelativeLayout)listView.getItemAtPosition(this.activity.items.size());
      if (footer != null) {
        this.activity.refreshAds(footer, listView);
      }
    }
    // reloadNeeded turns false only when the first visible item moved forward since the last
    // callback; because it is set after the check above, a load fires only after a downward move
    // seen in the previous call.
    if (this.activity.loadCount < firstVisibleItem)
      this.activity.reloadNeeded = false;
    else {
      this.activity.reloadNeeded = true;
    }
    this.activity.loadCount = firstVisibleItem;
  }

  @Override
  public final void onScrollStateChanged(AbsListView listView, int scrollState)
  {
  }
}
