/*
 * Runnable that shows a points value, formatted, in the activity's text view and records it in the
 * static amount; it touches a view, so it must run on the UI thread.
 */
package com.lanvivia.wall;

import com.lanvivia.lottery2.AppUtils;

final class ProgressTextUpdater
  implements Runnable
{
  private AdWallRTBActivity activity = null;
  private final int value;

  ProgressTextUpdater(AdWallRTBActivity activity, int value)
  {
    this.activity = activity;
    this.value = value;
  }

  @Override
  public final void run() {
    this.activity.pointsText.setText(AppUtils.formatNumber(this.value));
    AdWallRTBActivity.amount = this.value;
  }
}
