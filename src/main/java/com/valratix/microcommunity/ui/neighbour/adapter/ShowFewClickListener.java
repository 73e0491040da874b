/*
 * Collapses a said's comment list back to five rows when the show-five view is tapped. It clears
 * isShowAll and refreshes the adapter, but only when the said has more than five comments.
 */
package com.valratix.microcommunity.ui.neighbour.adapter;

import android.view.View;

/**************************************************
 * 显示5条评论被点击
 **************************************************/
final class ShowFewClickListener implements View.OnClickListener
{
    final SaidListAdapter adapter;
    ShowFewClickListener(SaidListAdapter owner)
    {
        adapter = owner;
    }

    @Override
    public final void onClick(View v)
    {
        // Returns early when the view carries no ViewHolder2, so the holder cast below cannot
        // fail.
        if (null == v.getTag() || !(v.getTag() instanceof ViewHolder2))
        {
            return;
        }
        ViewHolder2 holder = (ViewHolder2) v.getTag();
        if (null != holder.said.said_comment)
        {
            if (null != holder.said.said_comment.comment && holder.said.said_comment.comment.length > 5)
            {
                // After the refresh, getView adds only the first five comments and shows show-all
                // again.
                holder.said.isShowAll = false;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
