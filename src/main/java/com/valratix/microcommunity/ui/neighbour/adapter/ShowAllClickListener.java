/*
 * Expands a said's comment list when the show-all view is tapped. Only when the said has more than
 * five comments does it set isShowAll and call notifyDataSetChanged. getView then adds every
 * comment row and swaps show-all for show-five.
 */
package com.valratix.microcommunity.ui.neighbour.adapter;

import android.view.View;

/**************************************************
 * 显示全部评论被点击
 **************************************************/
final class ShowAllClickListener implements View.OnClickListener
{
    final SaidListAdapter adapter;
    ShowAllClickListener(SaidListAdapter owner)
    {
        adapter = owner;
    }

    @Override
    public final void onClick(View v)
    {
        // The tag is the row's ViewHolder2, set once at inflation, whose said field getView
        // updates on each bind.
        ViewHolder2 holder = (ViewHolder2) v.getTag();
        if (null != holder.said.said_comment)
        {
            if (null != holder.said.said_comment.comment && holder.said.said_comment.comment.length > 5)
            {
                holder.said.isShowAll = true;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
