/*
 * Triggers loading of the next comment page. onScroll records the row count and the position just
 * past the last visible row, and onScrollStateChanged loads when scrolling stops near the end.
 */
package com.valratix.microcommunity.ui.community;

import android.widget.AbsListView;

final class CommentScrollListener implements AbsListView.OnScrollListener {

	final CommunityGoodsCommentListFragment fragment;
	int totalItemCount = 0;
	int lastVisibleItem = 0;

	CommentScrollListener(CommunityGoodsCommentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// 0 is SCROLL_STATE_IDLE. With 20 rows and rows 10 to 15 visible, lastVisibleItem is 16,
		// and 5 + 16 >= 20 loads as long as hasMore is true.
		if (scrollState == 0 && totalItemCount > 0 && fragment.hasMore && 5 + lastVisibleItem >= totalItemCount)
			fragment.loadComments();
	}
}
