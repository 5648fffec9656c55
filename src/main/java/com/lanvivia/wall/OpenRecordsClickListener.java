/*
 * Opens LotteryActivity, passing the activity's appKey as appId, its theme as color, and the app
 * key from the AdWallManager instance as userId.
 */
package com.lanvivia.wall;

import android.content.Intent;
import android.view.View;

import com.lanvivia.lottery.LotteryActivity;

final class OpenRecordsClickListener
  implements View.OnClickListener
{
  private AdWallRTBActivity activity = null;

  OpenRecordsClickListener(AdWallRTBActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(this.activity, LotteryActivity.class);
    intent.putExtra("appId", this.activity.appKey);
    intent.putExtra("color", this.activity.theme);
    intent.putExtra("userId", AdWallManager.getInstance(this.activity).getAppKey());
    this.activity.startActivity(intent);
  }
}
