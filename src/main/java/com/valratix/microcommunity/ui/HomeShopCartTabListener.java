/*
 * Tab button listener that clears the back stack, resets the activity's current index and switches
 * to the shopping cart tab.
 */
package com.valratix.microcommunity.ui;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.valratix.microcommunity.ui.v3.ShopCartFragment_3;

final class HomeShopCartTabListener implements View.OnClickListener {
	final HomePageActivity activity;

	HomeShopCartTabListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// The index is reset before the tab changes, so the cart opens from its default index
		// rather than one set earlier, for example by the ARRIVAL notification.
		activity.resetCurrentIndex();
		activity.tabHost.setCurrentTabByTag(ShopCartFragment_3.class.getName());
	}
}
