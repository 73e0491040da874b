/*
 * Callback pair that LinkSpan forwards its clicks and text-paint updates to.
 */
package com.valratix.microcommunity.ui.neighbour.adapter;

import android.text.TextPaint;

public interface LinkSpanListener {
    public void onSpanClick();

    public void onSpanDrawState(TextPaint ds);
}
