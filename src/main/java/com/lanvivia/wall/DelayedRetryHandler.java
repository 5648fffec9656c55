/*
 * Handles ApiClient.resultHandler messages; only a what value of 2 does anything, and it schedules
 * a repeat of the failed request 30 seconds later through ThreadStarter.
 */
package com.lanvivia.wall;

import android.os.Handler;
import android.os.Message;

final class DelayedRetryHandler extends Handler
{
  @Override
  public final void handleMessage(Message message)
  {
    try
    {
      switch (message.what) {
      case 2:
        // repeat the failed request after 30 seconds
        String[] request = (String[])message.obj;
        // The Handler is created on this thread, so the delayed ThreadStarter runs here too. A
        // request that still gets no response sends message 2 again, so retries repeat every 30
        // seconds until a response arrives.
        new Handler().postDelayed(new ThreadStarter(this, request), 30000L);
        break;
      default:
        break;
      }
    } catch (Exception e) {
    }
  }
}
