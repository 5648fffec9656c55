/*
 * Deletes the detail activity's apk file if it is set and exists; a failed delete is ignored.
 */
package com.lanvivia.wall;

final class FileDeleter
  implements Runnable
{
  private AdWallDetialActivity activity = null;

  FileDeleter(AdWallDetialActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    if ((this.activity.apkFile != null) && (this.activity.apkFile.exists()))
      this.activity.apkFile.delete();
  }
}
