/*
 * Routes a tap on an ad-wall row to one of four outcomes. A footer row (a RelativeLayout) asks the
 * activity to load more, and a page-type-1 ad opens the detail screen. An ad whose package is
 * installed launches that app, and any other ad starts a download. The activity's requestInfo, set
 * when a batch loads, is passed to the detail screen and to the download.
 */
package com.lanvivia.wall;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.wall.bean.AdInfo;
import com.lanvivia.wall.utils.Theme;

final class AdItemClickListener
  implements AdapterView.OnItemClickListener
{
  private AdWallRTBActivity activity = null;

  AdItemClickListener(AdWallRTBActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Any item that is not a RelativeLayout is cast straight to AdInfo, so this type test
    // separates the load-more footer from ad rows.
    if ((parent.getItemAtPosition(position) instanceof RelativeLayout)) {
      if (parent.getItemAtPosition(position) != null)
        this.activity.refreshAds((RelativeLayout)parent.getItemAtPosition(position), (AbsListView)parent);
    }
    else {
      AdInfo adInfo = (AdInfo)parent.getItemAtPosition(position);
      if (adInfo.getPageType() == 1) {
        Intent intent = new Intent(this.activity, AdWallDetialActivity.class);
        intent.putExtra("applyAdBean", this.activity.requestInfo);
        intent.putExtra("bgcolor", Theme.bgColor);
        intent.putExtra("adsBean", adInfo);
        intent.putExtra("sdkType", this.activity.sdkType);
        this.activity.startActivity(intent);
      } else if (AppUtils.isAppInstalled(this.activity, adInfo.getPackageName()))
          AppUtils.launchApp(this.activity, adInfo.getPackageName());
      else if ((adInfo != null) && (this.activity.requestInfo != null) && (AppUtils.isNetworkAvailable(this.activity)))
          AdWallManager.startDownload(this.activity, adInfo, this.activity.requestInfo, null, null);
    }
  }
}
