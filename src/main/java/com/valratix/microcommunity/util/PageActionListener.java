/*
 * Declares two no-argument callbacks, onBegin and onFinish, with no return value.
 */
package com.valratix.microcommunity.util;

public interface PageActionListener {
	public void onBegin();
	public void onFinish();
}
