/*
 * Loads the selectable cards for ShoppingCardListSelectActivity. After dismissing the progress
 * dialog, it empties activity.cards and refills it only with items whose balance exceeds 0.001,
 * then hands that list to the adapter.
 */
package com.valratix.microcommunity.ui.community;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.card.CardList;
import com.valratix.microcommunity.bean.card.CardList.CardItem;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.util.StringUtil;

final class SelectCardCallback implements ResultCallback {
	
	final ShoppingCardListSelectActivity activity;
	
	SelectCardCallback(ShoppingCardListSelectActivity act){
		activity = act;
	}

	@Override
	public void onCancel() {
		
		activity.dismissProgress();
		Toast.makeText(activity, R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void onSuccess(Object result) {
		activity.dismissProgress();
		// Clearing happens before the type and code checks. As a result, an error, empty or
		// non-CardList response leaves cards empty, and the select-all logic compares
		// selectedCards against that.
		activity.cards.clear();
		
		if(result != null && result instanceof CardList){
			CardList cardList = (CardList) result;
			if(cardList.result_code == 0 && cardList.data != null && cardList.data.length > 0){
				CardItem[] items = cardList.data;
				for(int i = 0; i < items.length; i++ ){
					// Zero-balance cards are skipped: for example, "0.00" is dropped and "0.01" is
					// kept. If every card is skipped, the adapter gets an empty list and no toast
					// is shown.
					if(StringUtil.parseDouble(items[i].qxcard_balance) > 0.001){
						activity.cards.add(items[i]);
					}
				}
				activity.adapter.setItems(activity.cards);
			}else if(cardList.result_code == 0 ){
				Toast.makeText(activity, "当前没有区享卡信息", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(activity, "获取区享卡信息失败，"+cardList.result_dec, Toast.LENGTH_SHORT).show();
			}
		}
		
		
	}

	@Override
	public void onFailure() {
		
		activity.dismissProgress();
		Toast.makeText(activity, "获取区享卡信息失败", Toast.LENGTH_SHORT).show();
	}

}
