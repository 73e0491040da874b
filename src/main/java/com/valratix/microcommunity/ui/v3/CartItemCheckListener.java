/*
 * Reacts to a cart row's checkbox, whose tag holds the row's CartItemViewHolder. Unchecking a
 * weighed product is let through only if that product's status is "3". An accepted change updates
 * the item's selection, clears the select-all box on uncheck, and recomputes the total.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.CompoundButton;

import com.valratix.microcommunity.bean.v3.ShopCartList_3.CartInfoType.CartInfo;

/**
 * 购物车选择框监听器
 * */
final class CartItemCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ShopCartFragment_3 shopCartFragment;
	CartItemCheckListener(ShopCartFragment_3 shopCartFragment) {
		this.shopCartFragment = shopCartFragment;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		CartItemViewHolder holder = (CartItemViewHolder) buttonView.getTag();
		boolean enable = true;
		//如果是从选中到非选中，校验
		if(!isChecked){
			if(shopCartFragment.cartData!=null   && shopCartFragment.cartData.data!=null && shopCartFragment.cartData.data.weight_products!=null && shopCartFragment.cartData.data.weight_products.length>0){
				for(CartInfo cart:shopCartFragment.cartData.data.weight_products){
					if(cart==holder.cartInfo){
						// Items are matched by reference. A common product is never found in this
						// loop, so unchecking it is always allowed.
						enable = "3".equals(cart.status);
						break;
					}
				}
			}
		}
		if(enable){
			holder.cartInfo.setSelect(isChecked);
			if(!isChecked && shopCartFragment.selectAllBox.isChecked())shopCartFragment.selectAllBox.setChecked(false);
			ShopCartFragment_3.updateTotalPrice(shopCartFragment);
		}
	}
}
