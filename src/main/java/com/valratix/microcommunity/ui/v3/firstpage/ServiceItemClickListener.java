/*
 * Handles a tap on a service category. It hides the keyboard and ignores a tap on the already
 * selected item, compared by reference. Otherwise it stores the new selection, redraws the
 * category list, clears the loaded goods and starts loading the first batch.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valratix.microcommunity.MainActivity;
import com.valratix.microcommunity.bean.community.ServiceInfoList.ServeInfo;

final class ServiceItemClickListener
  implements AdapterView.OnItemClickListener
{
  final HomeGoodsListPageFragment fragment;

  ServiceItemClickListener(HomeGoodsListPageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    MainActivity.hideSoftInput(this.fragment.getActivity());
    if (this.fragment.selectedService == parent.getItemAtPosition(position))
      return;
    this.fragment.selectedService = ((ServeInfo)parent.getItemAtPosition(position));
    this.fragment.categoryAdapter.notifyDataSetChanged();
    this.fragment.goodsList.clear();
    // Only pull-up is enabled for the new category, and it drives paging through
    // GoodsListPullListener.
    this.fragment.goodsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    this.fragment.loadServiceGoods();
  }
}
