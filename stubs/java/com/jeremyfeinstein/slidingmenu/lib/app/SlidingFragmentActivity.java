// Stand-in for the SlidingMenu library's activity base: a FragmentActivity whose content view is
// placed inside a SlidingMenu, so a side menu can show over it.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/**
	 * Gives the menu its view: an empty frame that fragments are put in, carrying the app's id
	 * "menu_frame_two" (the container HomePageActivity puts its menu fragment in) when the app has it.
	 */
	public void setBehindContentView() {
		FrameLayout frame = new FrameLayout(this);
		int id = getResources().getIdentifier("menu_frame_two", "id", getPackageName());
		if (id != 0) {
			frame.setId(id);
		}
		slidingMenu.setMenu(frame);
	}

	@Override
	public void setContentView(int layoutResID) {
		View view = getLayoutInflater().inflate(layoutResID, slidingMenu, false);
		setContentView(view, view.getLayoutParams());
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		view.setLayoutParams(params);
		slidingMenu.setContent(view);
		super.setContentView(slidingMenu);
	}
}
