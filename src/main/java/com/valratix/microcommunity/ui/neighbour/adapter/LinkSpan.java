package com.valratix.microcommunity.ui.neighbour.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span that forwards clicks and draw state updates to a listener
 */
public final class LinkSpan extends ClickableSpan {

    private LinkSpanListener callback = null;

    /**
     * Every click and draw-state update is forwarded to this listener with no null check, so it
     * must be non-null.
     */
    public LinkSpan(LinkSpanListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View widget) {
        callback.onSpanClick();
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        callback.onSpanDrawState(ds);
    }
}
