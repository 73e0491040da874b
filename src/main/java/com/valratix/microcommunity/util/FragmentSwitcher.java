package com.valratix.microcommunity.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valratix.microcommunity.R;

/**
 * Shows a new fragment in place of the current tab content of HomePageActivity, tagged with its
 * class name and put on the back stack.
 */
public final class FragmentSwitcher {
	private static FragmentSwitcher instance;

	public static synchronized FragmentSwitcher getInstance() {
		if (instance == null) {
			instance = new FragmentSwitcher();
		}
		return instance;
	}

	public static void switchFragment(Fragment from, Class<? extends Fragment> cls, Bundle args) {
		Fragment fragment = Fragment.instantiate(from.getActivity(), cls.getName(), args);
		from.getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.realtabcontent, fragment, cls.getName())
				.addToBackStack(cls.getName())
				.commit();
	}
}
