/*
 * Handles the reply to a goods-list request made for one service category. Every outcome first
 * dismisses the progress dialog and calls scheduleRefresh. A success is dropped when the user has
 * since picked another category. Otherwise non-empty data is appended to the fragment's goodsList,
 * and the list jumps to the first new row. An empty page shows a toast that depends on whether
 * anything was loaded before.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.widget.ListView;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.community.GoodsInfoList;
import com.valratix.microcommunity.bean.community.ServiceInfoList.ServeInfo;
import com.valratix.microcommunity.network.ResultCallback;

import java.util.Arrays;

final class GoodsListResponseHandler
  implements ResultCallback
{
  final HomeGoodsListPageFragment fragment;
  private ServeInfo selectedService;

  public GoodsListResponseHandler(HomeGoodsListPageFragment fragment, ServeInfo service)
  {
    this.fragment = fragment;
    // The category the request was made for, kept so a late reply can be matched against the
    // current selection.
    this.selectedService = service;
  }

  @Override
  public final void onCancel()
  {
    this.fragment.dismissProgress();
    this.fragment.scheduleRefresh();
    Toast.makeText(this.fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
  }

  @Override
  public final void onFailure()
  {
    this.fragment.dismissProgress();
    this.fragment.scheduleRefresh();
    Toast.makeText(this.fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
  }

  @Override
  public final void onSuccess(Object result)
  {
    this.fragment.dismissProgress();
    this.fragment.scheduleRefresh();
    GoodsInfoList goodsInfoList = (GoodsInfoList)result;
    if (goodsInfoList.result_code != 0)
    {
      Toast.makeText(this.fragment.getActivity(), "获取商品列表失败:" + goodsInfoList.result_dec, Toast.LENGTH_SHORT).show();
      return;
    }
    // Checked after result_code, so error toasts still appear for stale requests while stale goods
    // are never added.
    if (!this.selectedService.equals(this.fragment.selectedService))
      return;
    if ((goodsInfoList.data != null) && (goodsInfoList.data.length > 0))
    {
      this.fragment.goodsList.addAll(Arrays.asList(goodsInfoList.data));
      this.fragment.goodsAdapter.setItems(this.fragment.goodsList);
      ((ListView)this.fragment.goodsListView.getRefreshableView()).setSelection(this.fragment.goodsList.size() - goodsInfoList.data.length);
      return;
    }
    // An empty reply with nothing loaded clears the adapter. With earlier pages loaded, it only
    // reports the last page.
    if (this.fragment.goodsList.isEmpty())
    {
      this.fragment.goodsAdapter.setItems(new GoodsInfoList.GoodsInfo[0]);
      Toast.makeText(this.fragment.getActivity(), "该类别没有商品！", Toast.LENGTH_SHORT).show();
      return;
    }
    Toast.makeText(this.fragment.getActivity(), "已加载到最后一页！", Toast.LENGTH_SHORT).show();
  }
}
