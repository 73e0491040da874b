/*
 * Confirms the removal of one picked image and closes the dialog.
 */
package com.valratix.microcommunity.ui.task;

import android.content.DialogInterface;

/**
 * 移除图片
 */
final class RemoveImageListener implements DialogInterface.OnClickListener {
	
	
	final int position;
	
	final ContactPropertyFragment fragment;
	
	
	RemoveImageListener(ContactPropertyFragment fragment, int position){
		this.fragment = fragment;
		this.position = position;
	}
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		// position indexes imageViews. The matching entry's index in imageUris is used for both
		// removals, which relies on imageUris and imageContainer's children being in the same
		// order.
		int realPos = fragment.imageUris.indexOf(fragment.imageViews.get(position));
		fragment.imageUris.remove(realPos);
		fragment.imageContainer.removeViewAt(realPos);
		dialog.dismiss();
	}
}
