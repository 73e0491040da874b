package com.valratix.microcommunity.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars showing a rating from 0 to 5. Tapping a star sets the rating to it.
 */
public class CommentsStarLayout extends LinearLayout implements View.OnClickListener {
	private static final int STAR_COUNT = 5;
	private int level;

	public CommentsStarLayout(Context context) {
		this(context, null);
	}

	public CommentsStarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < STAR_COUNT; i++) {
			ImageView star = new ImageView(context);
			star.setTag(Integer.valueOf(i + 1));
			star.setOnClickListener(this);
			addView(star);
		}
		setLevel(0);
	}

	public void setLevel(int level) {
		this.level = level;
		for (int i = 0; i < STAR_COUNT; i++) {
			((ImageView) getChildAt(i)).setImageResource(i < level
					? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
		}
	}

	public int getLevel() {
		return level;
	}

	public void setScore(int score) {
		setLevel(score);
	}

	public int getScore() {
		return level;
	}

	@Override
	public void onClick(View v) {
		setLevel(((Integer) v.getTag()).intValue());
	}
}
