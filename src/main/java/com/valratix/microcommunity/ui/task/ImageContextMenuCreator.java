/*
 * Builds a long-press menu with one delete item for an image view.
 */
package com.valratix.microcommunity.ui.task;

import android.view.ContextMenu;
import android.view.View;

/**
 * 长按弹出删除图片提示框
 *
 */
final class ImageContextMenuCreator implements View.OnCreateContextMenuListener {
	
	final ContactPropertyFragment fragment;
	
	
	ImageContextMenuCreator(ContactPropertyFragment fragment){
		this.fragment = fragment;
	}

	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnCreateContextMenuListener#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Group 1 tells this menu apart from the audio menu's group 0. The item id is the view's
		// tag, so the view must carry an Integer tag, and the chosen item then holds the image's
		// index.
		menu.add(1, (Integer)v.getTag(), 
				0, "删除");
	}
}
