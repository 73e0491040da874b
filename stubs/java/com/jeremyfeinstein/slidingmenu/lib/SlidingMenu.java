// Stand-in for the SlidingMenu library (a side menu that slides in over the screen): the activity's
// content with a menu ("behind") view that shows over one side of it and hides again.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {
	/** setMode: the menu shows on the right. */
	public static final int RIGHT = 1;
	/** setTouchModeAbove: a touch on the content does not slide the menu. */
	public static final int TOUCHMODE_NONE = 2;

	private final View scrim;
	private final LinearLayout behindHolder;
	private final View shadow;
	private View content;
	private View behind;
	private float behindFraction = 0.8f;
	private int side;

	public SlidingMenu(Context context) {
		super(context);
		scrim = new View(context);
		scrim.setBackgroundColor(0x66000000);
		scrim.setVisibility(GONE);
		scrim.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		addView(scrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behindHolder = new LinearLayout(context);
		behindHolder.setOrientation(LinearLayout.HORIZONTAL);
		behindHolder.setClickable(true);
		behindHolder.setVisibility(GONE);
		shadow = new View(context);
		addView(behindHolder);
		layoutBehind();
	}

	/** Puts the activity's content under the menu. */
	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view, 0);
	}

	/** Sets the menu view that shows over the content. */
	public void setMenu(View view) {
		behind = view;
		layoutBehind();
	}

	private void layoutBehind() {
		int width = (int) (getResources().getDisplayMetrics().widthPixels * behindFraction);
		int shadowWidth = (int) (8 * getResources().getDisplayMetrics().density);
		behindHolder.removeAllViews();
		LinearLayout.LayoutParams shadowParams = new LinearLayout.LayoutParams(shadowWidth, LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams behindParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		if (side == RIGHT) {
			behindHolder.addView(shadow, shadowParams);
		}
		if (behind != null) {
			behindHolder.addView(behind, behindParams);
		}
		if (side != RIGHT) {
			behindHolder.addView(shadow, shadowParams);
		}
		behindHolder.setLayoutParams(new LayoutParams(width + shadowWidth, LayoutParams.MATCH_PARENT,
				side == RIGHT ? Gravity.END : Gravity.START));
	}

	/** Shows the menu. */
	public void showMenu() {
		scrim.setVisibility(VISIBLE);
		behindHolder.setVisibility(VISIBLE);
		behindHolder.bringToFront();
	}

	/** Hides the menu, showing the content alone. */
	public void showContent() {
		scrim.setVisibility(GONE);
		behindHolder.setVisibility(GONE);
	}

	/** Whether the menu shows. */
	public boolean isMenuShowing() {
		return behindHolder.getVisibility() == VISIBLE;
	}

	/** The shadow drawn along the menu's inner edge. */
	public void setShadowDrawable(int shadowDrawable) {
		shadow.setBackgroundResource(shadowDrawable);
	}

	/** The behind view's scroll scale; here, the part of the screen width the menu covers. */
	public void setBehindScrollScale(float fraction) {
		behindFraction = fraction;
		layoutBehind();
	}

	/** The side the menu shows on: RIGHT, or else left. */
	public void setMode(int mode) {
		side = mode;
		layoutBehind();
	}

	/** How a touch may slide the menu; nothing here: the menu opens and closes by calls alone. */
	public void setTouchModeAbove(int mode) {
	}

	// l(), j(), c() and k(): HomePageActivity calls them while it sets the menu up; what they change
	// cannot be read from that code, so they do nothing here.
	public void l() {
	}

	public void j() {
	}

	public void c() {
	}

	public void k() {
	}
}
