/*
 * Dispatches clicks on the card list screen. Back pops the fragment back stack, and the right
 * navigation button opens the menu popup. The two popup entries switch to the activation fragment
 * or the find-password fragment.
 */
package com.valratix.microcommunity.ui.community;

import android.view.View;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.util.FragmentSwitcher;

final class ShoppingCardClickListener implements View.OnClickListener {

	final ShoppingCardListFragment fragment;

	ShoppingCardClickListener(ShoppingCardListFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.nav_left_button:
			fragment.getFragmentManager().popBackStack();
			break;
		//更多
		case R.id.nav_right_button:
			ShoppingCardListFragment.showMenuPopup(fragment);
			break;
		//激活卡页面切换
		case R.id.ji_huo_ka:
			FragmentSwitcher.getInstance().switchFragment(fragment,
					ShoppingCardActivateFragment.class, null);
			// Dismissing after the switch closes the popup that the entry was tapped in.
			fragment.menuPopup.dismiss();
			break;
		// 找回密码界面切换
		case R.id.zhao_mi_ma:
			FragmentSwitcher.getInstance().switchFragment(fragment,
					FindCardPwdFragment.class, null);
			fragment.menuPopup.dismiss();
			break;
		}

	}

}
