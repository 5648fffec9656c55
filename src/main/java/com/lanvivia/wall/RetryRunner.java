/*
 * Rebuilds an ApiRequestTask from the saved url and params pair and runs it on the current thread.
 */
package com.lanvivia.wall;

final class RetryRunner
  implements Runnable
{
  private final String[] args;

  RetryRunner(ThreadStarter starter, String[] args)
  {
    this.args = args;
  }

  @Override
  public final void run() {
    new ApiRequestTask(this.args[0], this.args[1], false).run();
  }
}
