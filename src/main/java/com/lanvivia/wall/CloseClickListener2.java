package com.lanvivia.wall;

import android.view.View;

final class CloseClickListener2
  implements View.OnClickListener
{
  private AdWallRTBActivity activity = null;

  CloseClickListener2(AdWallRTBActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // Any click closes the activity; the clicked view is ignored.
    this.activity.finish();
  }
}
