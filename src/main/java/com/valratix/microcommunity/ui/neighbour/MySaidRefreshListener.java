package com.valratix.microcommunity.ui.neighbour;

import com.handmark.pulltorefresh.library.k;

final class MySaidRefreshListener
  implements k
{
  final MySaidInfoFragment fragment;

  MySaidRefreshListener(MySaidInfoFragment fragment)
  {
    this.fragment = fragment;
  }

  // Pulled down: reload the list from the start
  @Override
  public final void a()
  {
    this.fragment.saidList.clear();
    this.fragment.loadSaidList();
  }

  // Pulled up: load the next page
  @Override
  public final void b()
  {
    this.fragment.loadSaidList();
  }
}
