/*
 * Starts a new thread for RetryRunner so the blocking HTTP call does not run on the handler's
 * thread.
 */
package com.lanvivia.wall;

final class ThreadStarter
  implements Runnable
{
  private final String[] args;

  ThreadStarter(DelayedRetryHandler handler, String[] args)
  {
    this.args = args;
  }

  @Override
  public final void run() {
    new Thread(new RetryRunner(this, this.args)).start();
  }
}
