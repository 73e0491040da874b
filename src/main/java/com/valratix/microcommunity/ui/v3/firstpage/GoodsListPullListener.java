package com.valratix.microcommunity.ui.v3.firstpage;

import com.handmark.pulltorefresh.library.k;

final class GoodsListPullListener
  implements k
{
  final HomeGoodsListPageFragment fragment;

  GoodsListPullListener(HomeGoodsListPageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void a()
  {
  }

  @Override
  public final void b()
  {
    this.fragment.loadServiceGoods();
  }
}
