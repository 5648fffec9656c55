/*
 * Runnable that sets the detail screen's action button text for a download state: 1 downloading, 2
 * not started, 3 finished. It touches views, so it has to run on the UI thread.
 */
package com.lanvivia.wall;

import android.view.View;

/**
 * 下载状态加载文字(用于下载状态变化进行文字加载)
 */
final class ButtonStateUpdater
  implements Runnable
{
  private AdWallDetialActivity activity = null;
  private final int state;

  ButtonStateUpdater(AdWallDetialActivity activity, int state)
  {
    this.activity = activity;
    this.state = state;
  }

  @Override
  public final void run() {
    switch (this.state) {
    case 3:
      // The install text is shown only if ensureApkDownloaded confirms the file for the download
      // url; the more button is then hidden.
      if ((this.activity.openButton != null) && (this.activity.ensureApkDownloaded(this.activity.adBean.getDownloadUrl()))) {
        this.activity.openButton.setText("立即安装");
        this.activity.moreButton.setVisibility(View.INVISIBLE);
      }
      break;
    case 1:
      if (this.activity.openButton != null)
        this.activity.openButton.setText("正在下载");
      break;
    case 2:
      if (this.activity.openButton != null) {
        // sdkType 2 shows an "earn now" label instead of the download label.
        if (this.activity.sdkType == 2) {
          this.activity.openButton.setText("立即赚取");
        } else {
          this.activity.openButton.setText("立即下载");
        }
      }
      break;
    // Any other state value leaves the button unchanged.
    default:
      break;
    }
  }
}
