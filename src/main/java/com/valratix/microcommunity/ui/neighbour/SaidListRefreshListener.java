package com.valratix.microcommunity.ui.neighbour;

final class SaidListRefreshListener
    implements com.handmark.pulltorefresh.library.k
{
    final FriendSaidInfoFragment fragment;
    
    SaidListRefreshListener(FriendSaidInfoFragment friendsaidinfofragment)
    {
        fragment = friendsaidinfofragment;
    }

    @Override
    public final void a()
    {
        // a() clears the list so the reload starts over. b() keeps it and appends the next page.
        fragment.saidList.clear();
        fragment.loadSaidList();
    }

    @Override
    public final void b()
    {
        fragment.loadSaidList();
    }
}
