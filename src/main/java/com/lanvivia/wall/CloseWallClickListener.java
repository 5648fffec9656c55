/*
 * Closes the ad wall activity on any click of the view it is attached to.
 */
package com.lanvivia.wall;

import android.view.View;

final class CloseWallClickListener
  implements View.OnClickListener
{
  private AdWallRTBActivity activity = null;

  CloseWallClickListener(AdWallRTBActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.finish();
  }
}
