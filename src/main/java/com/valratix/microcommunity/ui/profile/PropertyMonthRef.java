/*
 * A mutable holder that pairs a MyPropertyTaskInfoFragment with a month string and a position.
 */
package com.valratix.microcommunity.ui.profile;

final class PropertyMonthRef {
	final MyPropertyTaskInfoFragment fragment;
	String monthValue;
	int position;

	PropertyMonthRef(MyPropertyTaskInfoFragment fragment, String monthValue, int position) {
		this.fragment = fragment;
		this.monthValue = monthValue;
		this.position = position;
	}
}
