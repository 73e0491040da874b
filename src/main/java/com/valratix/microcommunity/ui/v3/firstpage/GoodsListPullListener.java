/*
 * Pull-up on the goods list loads the next batch through loadServiceGoods. Pull-down does nothing.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class GoodsListPullListener
  implements PullToRefreshBase.OnRefreshListener2<ListView>
{
  final HomeGoodsListPageFragment fragment;

  GoodsListPullListener(HomeGoodsListPageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
  }

  @Override
  public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    // GoodsListResponseHandler appends the reply to goodsList, so each pull-up extends the list
    // rather than replacing it.
    this.fragment.loadServiceGoods();
  }
}
