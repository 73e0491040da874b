package com.valratix.microcommunity.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling first page of the goods detail pager. VerticalViewPager leaves a drag to it while
 * it can still scroll that way and turns the page once it has reached its end.
 */
public class MyScrollView extends ScrollView {
	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
