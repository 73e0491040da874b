/*
 * Gets a picture by the route chosen in the source dialog, then closes the dialog.
 */
package com.valratix.microcommunity.ui.task;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 选择照片回调
 */
final class ImagePickClickListener implements DialogInterface.OnClickListener {
	
	
	final ContactPropertyFragment fragment;
	
	
	ImagePickClickListener(ContactPropertyFragment fragment){
		this.fragment = fragment;
	}
	
	
	/**
	 * Item 0 calls takePhoto; any other item opens the gallery picker for images.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(0 == which){
			ContactPropertyFragment.takePhoto(fragment);
		}
		else{//打开图片库
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			try {
				// Request code 2 marks the gallery result when it returns to the fragment. If
				// starting the picker throws, the exception is printed and the dialog still
				// closes.
				fragment.startActivityForResult(intent, 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		dialog.dismiss();
	}
}
