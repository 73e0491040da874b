package com.valratix.microcommunity.ui.neighbour;

import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class MySaidRefreshListener
  implements PullToRefreshBase.OnRefreshListener2<ListView>
{
  final MySaidInfoFragment fragment;

  MySaidRefreshListener(MySaidInfoFragment fragment)
  {
    this.fragment = fragment;
  }

  // Pulled down: reload the list from the start
  @Override
  public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    this.fragment.saidList.clear();
    this.fragment.loadSaidList();
  }

  // Pulled up: load the next page
  @Override
  public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    this.fragment.loadSaidList();
  }
}
