/*
 * Records in openRequestSent whether the open request succeeded. On success, and only if the
 * activity has a header view, it adds a banner built from the response to the header's container.
 */
package com.lanvivia.wall;

import android.widget.LinearLayout;

import java.util.List;

import com.lanvivia.lottery.callback.BallSelectionCallback;

final class AdViewCallback
  implements BallSelectionCallback
{
  private AdWallRTBActivity activity = null;

  AdViewCallback(AdWallRTBActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onConnectFailed(String result, String code, String message) {
    this.activity.openRequestSent = false;
  }

  @Override
  public final void onConnectSucceeded(String result, String code, String message, List items) {
    this.activity.openRequestSent = true;
    if (this.activity.headerView != null) {
      // The container is looked up each time, so a new banner is added on every success call.
      LinearLayout container = (LinearLayout)this.activity.findViewById(10040);
      container.addView(this.activity.headerView.createLotteryBanner(result, this.activity.initialLayout));
    }
  }
}
