/*
 * Reads the CartInfo stored as the clicked view's tag into fragment.selectedCart and, when one is
 * present, calls showDeleteDialog.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.view.View;

import com.valratix.microcommunity.bean.community.ShopCartList.CartInfo;

final class CartItemTagClickListener
  implements View.OnClickListener
{
  final HomeGoodsListPageFragment fragment;

  CartItemTagClickListener(HomeGoodsListPageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    this.fragment.selectedCart = ((CartInfo)view.getTag());
    // A view with no tag leaves selectedCart null, and nothing opens.
    if (this.fragment.selectedCart == null)
      return;
    this.fragment.showDeleteDialog();
  }
}
