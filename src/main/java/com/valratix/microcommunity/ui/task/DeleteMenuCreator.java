/*
 * Builds a long-press context menu that holds one delete item.
 */
package com.valratix.microcommunity.ui.task;

import android.view.ContextMenu;
import android.view.View;

/**
 * 长按弹出删除提示框
 *
 */
final class DeleteMenuCreator implements View.OnCreateContextMenuListener {
	
	final ContactPropertyFragment fragment;
	
	
	DeleteMenuCreator(ContactPropertyFragment fragment){
		this.fragment = fragment;
	}

	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnCreateContextMenuListener#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Group 0, item id 0, order 0. ImageContextMenuCreator uses group 1 with the view's tag as
		// the id, but this item carries no position.
		menu.add(0, 0, 0, "删除");
	}
}
