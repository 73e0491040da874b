/*
 * Handles the server's reply to an add-to-cart request from HomeGoodsListPageFragment. When
 * result_code is "0", it applies the fragment's lastChange to the selected item's product_amount
 * and reloads the cart. Any other code shows a toast with result_dec. Cancel and failure do
 * nothing.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.widget.Toast;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class AddCartResponseHandler
  implements ResultCallback
{
  final HomeGoodsListPageFragment fragment;

  AddCartResponseHandler(HomeGoodsListPageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onCancel()
  {
  }

  @Override
  public final void onFailure()
  {
  }

  @Override
  public final void onSuccess(Object result)
  {
    BaseResponse response = (BaseResponse)result;
    if ("0".equals(response.result_code))
    {
      // Relies on selectedItem and lastChange having been set before the request. For example, an
      // amount of 2 with lastChange 1 becomes 3.
      this.fragment.selectedItem.goodsInfo.product_amount = (this.fragment.selectedItem.goodsInfo.product_amount + this.fragment.lastChange);
      this.fragment.loadCartList();
      return;
    }
    Toast.makeText(this.fragment.getActivity(), "添加购物车失败，" + response.result_dec, Toast.LENGTH_SHORT).show();
  }
}
