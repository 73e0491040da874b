/*
 * Stops the pull-to-refresh indicator on the fragment's listView when run, for code that schedules
 * it after a load ends.
 */
package com.valratix.microcommunity.ui.neighbour;

final class MySaidDelayedRunnable
  implements Runnable
{
  final MySaidInfoFragment fragment;

  MySaidDelayedRunnable(MySaidInfoFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void run()
  {
    this.fragment.listView.onRefreshComplete();
  }
}
