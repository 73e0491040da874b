/*
 * Stops the list view's pull-to-refresh indicator by calling onRefreshComplete, returning the list
 * to its idle state.
 */
package com.valratix.microcommunity.ui.neighbour;

final class ReloadRunnable
    implements Runnable
{
    final FriendSaidInfoFragment fragment;
    
    ReloadRunnable(FriendSaidInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        fragment.listView.onRefreshComplete();
    }
}
