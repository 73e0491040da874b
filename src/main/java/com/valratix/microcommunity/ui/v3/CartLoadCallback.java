/*
 * Handles the cart-load response. Every outcome first dismisses the progress indicator. Cancel and
 * failure show a toast, while success stores the new ShopCartList_3 on the fragment and refreshes
 * the list.
 */
package com.valratix.microcommunity.ui.v3;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.v3.ShopCartList_3;
import com.valratix.microcommunity.network.ResultCallback;

/**
 * 购物车请求返回
 * */
final class CartLoadCallback implements ResultCallback {
	final ShopCartFragment_3 shopCartFragment;
	CartLoadCallback(ShopCartFragment_3 shopCartFragment) {
		this.shopCartFragment = shopCartFragment;
	}

	@Override
	public void onCancel() {
		ShopCartFragment_3.dismissProgress(shopCartFragment);
		Toast.makeText(shopCartFragment.getActivity(), R.string.connect_net_failed,Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Object object) {
		ShopCartFragment_3.dismissProgress(shopCartFragment);
		// Select-all is cleared before the data swap, so the later setChecked(true) is a real
		// change and fires the select-all listener over the new items.
		shopCartFragment.selectAllBox.setChecked(false);
		if(object!=null && object instanceof ShopCartList_3){
			ShopCartList_3 data = (ShopCartList_3)object;
			if(data.result_code==0 && data.data!=null){
				shopCartFragment.cartData = data;
				shopCartFragment.adapter.notifyDataSetChanged();
				//有数据全选
				shopCartFragment.selectAllBox.setChecked(shopCartFragment.adapter.getGroupCount()>0);
			}else if(data.result_code==0){
				Toast.makeText(shopCartFragment.getActivity(), "当前购物车为空", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(shopCartFragment.getActivity(), "获取购物车信息失败!"+data.result_dec, Toast.LENGTH_SHORT).show();
			}
			// Groups 0 and 1 are expanded after any ShopCartList_3 response, including empty or
			// error results.
			shopCartFragment.cartListView.expandGroup(0);
			shopCartFragment.cartListView.expandGroup(1);
		}
	}

	@Override
	public void onFailure() {
		ShopCartFragment_3.dismissProgress(shopCartFragment);
		Toast.makeText(shopCartFragment.getActivity(), "获取购物车信息失败",Toast.LENGTH_SHORT).show();
	}

}
