package com.valratix.microcommunity.util;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.valratix.microcommunity.R;

/**
 * Wraps the title bar (layout nav_bar) included in a screen. Both buttons start hidden; a screen
 * shows the ones it uses with setViewVisible.
 */
public final class NavigationBar implements View.OnClickListener {
	private final View root;
	private FragmentManager fragmentManager;

	private NavigationBar(View root) {
		this.root = root;
		root.findViewById(R.id.nav_left_button).setVisibility(View.INVISIBLE);
		root.findViewById(R.id.nav_right_button).setVisibility(View.INVISIBLE);
	}

	public static NavigationBar getNavigationBar(View root) {
		return new NavigationBar(root);
	}

	public void setTitle(int resId) {
		((TextView) root.findViewById(R.id.nav_bar_title)).setText(resId);
	}

	public void setTitle(String title) {
		((TextView) root.findViewById(R.id.nav_bar_title)).setText(title);
	}

	public void setViewVisible(int viewId, boolean visible) {
		root.findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * With popOnLeftButton the left button pops fm's back stack.
	 */
	public void setFragmentManager(FragmentManager fm, boolean popOnLeftButton) {
		fragmentManager = fm;
		if (popOnLeftButton) {
			root.findViewById(R.id.nav_left_button).setOnClickListener(this);
		}
	}

	public void setRightButtonListener(View.OnClickListener listener) {
		root.findViewById(R.id.nav_right_button).setOnClickListener(listener);
	}

	public View findViewById(int id) {
		return root.findViewById(id);
	}

	@Override
	public void onClick(View v) {
		fragmentManager.popBackStack();
	}
}
