/*
 * Handles the back and submit buttons of ShoppingCardListSelectActivity. Submit returns the chosen
 * cards to the caller under the "cards" extra with RESULT_OK and closes the screen.
 */
package com.valratix.microcommunity.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valratix.microcommunity.R;

import java.util.ArrayList;

final class SelectClickListener implements View.OnClickListener {
	
	final ShoppingCardListSelectActivity activity;
	
	SelectClickListener(ShoppingCardListSelectActivity act){
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.nav_left_button:
			activity.finish();
			break;
		case R.id.select_card_submmit:
			// Submitting with nothing selected only shows a prompt and keeps the screen open.
			if(null == activity.selectedCards || activity.selectedCards.isEmpty()){
				Toast.makeText(activity, "请选择区享卡", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent();
			ArrayList list = new ArrayList(activity.selectedCards.size());
			
			// Walks cards from last to first and keeps those present in selectedCards. The
			// returned list is therefore in reverse display order, and it omits selected items
			// that are not in cards.
			for(int i = activity.cards.size() -1 ; i >= 0; i--){
				if(activity.selectedCards.contains(activity.cards.get(i))){
					list.add(activity.cards.get(i));
				}
			}
			
			intent.putExtra("cards", list);
			
			activity.setResult(Activity.RESULT_OK,intent);
			activity.finish();
			break;
		}
		
	}
}
