package com.valratix.microcommunity.ui.neighbour;

import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class SaidListRefreshListener
    implements PullToRefreshBase.OnRefreshListener2<ListView>
{
    final FriendSaidInfoFragment fragment;
    
    SaidListRefreshListener(FriendSaidInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Pulled down: clears the list so the reload starts over. Pulled up: keeps it and appends the next page.
        fragment.saidList.clear();
        fragment.loadSaidList();
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        fragment.loadSaidList();
    }
}
