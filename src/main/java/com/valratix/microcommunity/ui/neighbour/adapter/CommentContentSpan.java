/*
 * Link listener for the content part of a CommentView line. A tap is forwarded as a click on the
 * whole comment row, which SaidListAdapter wires to CommentItemClickListener, so it starts a
 * reply. The text is drawn gray with no underline.
 */
package com.valratix.microcommunity.ui.neighbour.adapter;

import android.text.TextPaint;

import com.valratix.microcommunity.R;

/**************************************************
 * 评论内容被点击
 **************************************************/
final class CommentContentSpan implements LinkSpanListener
{
    final CommentView owner;
    CommentContentSpan(CommentView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onSpanClick()
    {
        owner.view.performClick();
    }

    @Override
    public final void onSpanDrawState(TextPaint ds)
    {
        ds.setColor(owner.context.getResources().getColor(R.color.gray_m));
        ds.setUnderlineText(false);
    }
}
