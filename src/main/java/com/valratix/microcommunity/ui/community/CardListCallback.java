/*
 * Receives the card list response for ShoppingCardListFragment and dismisses its loading dialog
 * first in every case. A CardList with result_code 0 and at least one item replaces the adapter's
 * items. Code 0 with no items only toasts that there are no cards, and any other code toasts the
 * server's result_dec.
 */
package com.valratix.microcommunity.ui.community;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.card.CardList;
import com.valratix.microcommunity.network.ResultCallback;

final class CardListCallback implements ResultCallback {
	
	final ShoppingCardListFragment fragment;
	
	CardListCallback(ShoppingCardListFragment f){
		fragment = f;
	}

	@Override
	public void onCancel() {

		ShoppingCardListFragment.dismissLoadingDialog(fragment);
		Toast.makeText(fragment.getActivity(), R.string.connect_net_failed,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Object result) {

		ShoppingCardListFragment.dismissLoadingDialog(fragment);

		// A null or non-CardList result does nothing beyond closing the dialog, so the adapter
		// keeps its previous items. Here result_code is numeric, unlike the string code of
		// BaseResponse.
		if (result != null && result instanceof CardList) {
			CardList cardList = (CardList) result;
			if (cardList.result_code == 0 && cardList.data != null
					&& cardList.data.length > 0) {
				fragment.cardAdapter.setItems(cardList.data);
			} else if (cardList.result_code == 0) {
				Toast.makeText(fragment.getActivity(), "当前没有区享卡信息",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(fragment.getActivity(),
						"获取区享卡信息失败," + cardList.result_dec,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onFailure() {
		ShoppingCardListFragment.dismissLoadingDialog(fragment);
		Toast.makeText(fragment.getActivity(), "获取区享卡信息失败",
				Toast.LENGTH_SHORT).show();
	}

}
