/*
 * Callback the message adapter uses to report a tapped message bubble by its list position.
 */
package com.valratix.microcommunity.ui.chat;

public interface MessageClickListener
{

    public abstract void onMessageClicked(int i);
}
