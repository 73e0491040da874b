/*
 * Dispatches clicks on the cart screen by view id: back, refresh, per-row delete, quantity minus
 * and plus, weighing, and checkout. Row buttons carry their CartItemViewHolder as the view tag, so
 * row actions read the cart item from it and hand off to static helpers on ShopCartFragment_3.
 * Checkout copies every selected common and weighed item into a parcelable list and switches to
 * the order fragment with it.
 */
package com.valratix.microcommunity.ui.v3;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.community.ShopCartList;
import com.valratix.microcommunity.bean.v3.ShopCartList_3;
import com.valratix.microcommunity.util.FragmentSwitcher;

import java.util.ArrayList;

/**
 * 购物车列表点击事件
 * */
final class CartItemClickListener implements View.OnClickListener {
	final ShopCartFragment_3 shopCartFragment;
	CartItemClickListener(ShopCartFragment_3 shopCartFragment) {
		this.shopCartFragment = shopCartFragment;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.nav_left_button://回退
			shopCartFragment.getFragmentManager().popBackStack();
			break;
		case R.id.nav_right_button://刷新购物车
			shopCartFragment.refresh();
			break;
		case R.id.cart_item_delete://删除某个商品
			CartItemViewHolder holder = (CartItemViewHolder) v.getTag();
			// The id is parked on the fragment because the delete happens later, when
			// DeleteConfirmListener reads it after the dialog is confirmed.
			shopCartFragment.selectedProductId = holder.cartInfo.product_id;
			ShopCartFragment_3.showDeleteDialog(shopCartFragment);
			break;
		case R.id.cart_minus_btn://减法
			holder = (CartItemViewHolder) v.getTag();
			ShopCartFragment_3.changeAmount(shopCartFragment, holder,-1);
			break;
		case R.id.cart_add_btn://加法
			holder = (CartItemViewHolder) v.getTag();
			ShopCartFragment_3.changeAmount(shopCartFragment, holder,1);
			break;
		case R.id.cart_item_money://点击去秤重
			holder = (CartItemViewHolder) v.getTag();
			shopCartFragment.removeWeight(holder);
			break;
		case R.id.goto_buy://点击去结算
			// With nothing selected, checkout stops here with a toast and no fragment switch.
			if(!ShopCartFragment_3.hasSelection(shopCartFragment)){
				Toast.makeText(shopCartFragment.getActivity(), "请选择要购买的商品",Toast.LENGTH_SHORT).show();
				return;
			}
			Bundle args = new Bundle();
			// Selected items are rebuilt as ShopCartList.CartInfo, common products first and
			// weighed ones after, so the order screen gets them in that order. With no cart data
			// the list stays empty.
			ArrayList<ShopCartList.CartInfo> list = new ArrayList<ShopCartList.CartInfo>();
			//普通商品
			if(shopCartFragment.cartData!=null && shopCartFragment.cartData.data!=null){
				if(shopCartFragment.cartData.data.common_products!=null)for(ShopCartList_3.CartInfoType.CartInfo info:shopCartFragment.cartData.data.common_products){
					if(info.isSelect()){
						list.add(new ShopCartList.CartInfo(info.product_amount, info.product_id, info.product_name, info.product_pic,
								info.product_price, info.wholesale_price, info.type, info.tags, info.payoff_price));
					}
				}
				//称重商品
				if(shopCartFragment.cartData.data.weight_products!=null)for(ShopCartList_3.CartInfoType.CartInfo info:shopCartFragment.cartData.data.weight_products){
					if(info.isSelect()){
						list.add(new ShopCartList.CartInfo(info.product_amount, info.product_id, info.product_name, info.product_pic,
								info.product_price, info.wholesale_price, info.type, info.tags, info.payoff_price));
					}
				}
			}
			// The order fragment receives the list through the Bundle under this key.
			args.putParcelableArrayList("shop_cart_info_list", list);
			FragmentSwitcher.getInstance().switchFragment(shopCartFragment, CommunityOrderGoodsFragment_3.class, args);
			break;
		}
	}
}
