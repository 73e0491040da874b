/*
 * Builds the long-press menu of a CommentGoodsFragment thumbnail with one delete entry.
 */
package com.valratix.microcommunity.ui.community;

import android.view.ContextMenu;
import android.view.View;

final class ImageContextMenuListener implements View.OnCreateContextMenuListener {

	final CommentGoodsFragment fragment;

	ImageContextMenuListener(CommentGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		// Group 1 marks an image item. The item id is the thumbnail's tag, so the selection
		// handler can tell which image was pressed.
		menu.add(1, ((Integer) view.getTag()).intValue(), 0, "删除");
	}
}
