/*
 * Applies the select-all box to the cart model, then refreshes the list and the total. Checking
 * selects every common product, and only those weighed products whose status is "3". Unchecking
 * clears the same set, but only when isAllSelected reports true.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.CompoundButton;

import com.valratix.microcommunity.bean.v3.ShopCartList_3.CartInfoType.CartInfo;

/**
 * 全选框点击事件
 * */
final class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ShopCartFragment_3 shopCartFragment;
	SelectAllCheckListener(ShopCartFragment_3 shopCartFragment) {
		this.shopCartFragment = shopCartFragment;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			//全部选中，称重商品只选状态为3的
			if(shopCartFragment.cartData!=null && shopCartFragment.cartData.data!=null && shopCartFragment.cartData.data.common_products!=null){
				for(CartInfo cart:shopCartFragment.cartData.data.common_products){
					cart.setSelect(true);
				}
			}
			if(shopCartFragment.cartData!=null && shopCartFragment.cartData.data!=null && shopCartFragment.cartData.data.weight_products!=null){
				for(CartInfo cart:shopCartFragment.cartData.data.weight_products){
					// Weighed products with any other status are left as they were, neither
					// selected nor cleared.
					if("3".equals(cart.status))cart.setSelect(true);
				}
			}
		}else{
			//如果全选了，并且取消全选
			if(ShopCartFragment_3.isAllSelected(shopCartFragment) && !isChecked){
				if(shopCartFragment.cartData!=null && shopCartFragment.cartData.data!=null && shopCartFragment.cartData.data.common_products!=null){
					for(CartInfo cart:shopCartFragment.cartData.data.common_products){
						cart.setSelect(false);
					}
				}
				if(shopCartFragment.cartData!=null && shopCartFragment.cartData.data!=null && shopCartFragment.cartData.data.weight_products!=null){
					for(CartInfo cart:shopCartFragment.cartData.data.weight_products){
						if("3".equals(cart.status))cart.setSelect(false);
					}
				}
			}
		}
		// The adapter is notified after every change, even when nothing was altered, so row
		// checkboxes redraw from the model.
		shopCartFragment.adapter.notifyDataSetChanged();
		ShopCartFragment_3.updateTotalPrice(shopCartFragment);
	}
}
