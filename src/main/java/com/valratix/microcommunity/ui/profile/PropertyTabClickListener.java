/*
 * Routes clicks on the property task screen by view id. The notice and list tab headers move the
 * ViewPager to page 0 or page 1, and the contact entry opens ContactPropertyFragment through the
 * FragmentSwitcher singleton. Other ids are ignored.
 */
package com.valratix.microcommunity.ui.profile;

import android.view.View;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.ui.task.ContactPropertyFragment;
import com.valratix.microcommunity.util.FragmentSwitcher;

final class PropertyTabClickListener implements View.OnClickListener {
	final MyPropertyTaskListFragment fragment;

	PropertyTabClickListener(MyPropertyTaskListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.property_task_notity:
			// Skips setCurrentItem when the requested page is already current.
			if (fragment.viewPager.getCurrentItem() != 0) {
				fragment.viewPager.setCurrentItem(0);
			}
			break;

		case R.id.property_task_list_title:
			if (fragment.viewPager.getCurrentItem() != 1) {
				fragment.viewPager.setCurrentItem(1);
			}
			break;

		case R.id.contact_pro:
			FragmentSwitcher fragmentSwitcher = FragmentSwitcher.getInstance();
			// No arguments are passed to ContactPropertyFragment.
			fragmentSwitcher.switchFragment(fragment, ContactPropertyFragment.class, null);
			break;
		default:
			break;

		}

	}

}
