/*
 * Page listener for the goods detail fragment. onBegin pops the back stack. onFinish shows a toast
 * when the detail pager has fewer than 2 pages and the scroll view is at its bottom.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.widget.Toast;

import com.valratix.microcommunity.util.MyScrollView;
import com.valratix.microcommunity.util.PageActionListener;

final class GoodsDetailScrollListener
  implements PageActionListener
{
  final GoodsDetailFragment_3 fragment;

  GoodsDetailScrollListener(GoodsDetailFragment_3 goodsdetailfragment_3)
  {
    this.fragment = goodsdetailfragment_3;
  }

  @Override
  public final void onBegin()
  {
    this.fragment.getFragmentManager().popBackStack();
  }

  @Override
  public final void onFinish()
  {
    if ((this.fragment.pagerAdapter != null) && (this.fragment.pagerAdapter.getPageCount() < 2) && (this.fragment.detailScrollView != null)) {
      MyScrollView scrollView = this.fragment.detailScrollView;
      int i = scrollView.getChildAt(0).getMeasuredHeight();
      int j = scrollView.getScrollY();
      boolean k = false;
      // At the bottom when the visible bottom edge reaches the content height. For example, child
      // height 1500, scrollY 700 and view height 800 give 1500 >= 1500, so the toast shows.
      if (j + scrollView.getHeight() >= i)
        k = true;
      if (k == true)
        Toast.makeText(this.fragment.getActivity(), "该商品暂无商品详情", Toast.LENGTH_SHORT).show();
    }
  }
}
