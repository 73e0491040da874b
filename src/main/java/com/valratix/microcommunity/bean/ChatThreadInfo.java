/*
 * Pairs a chat thread with an avatar URL and an in-memory avatar bitmap. The bitmap stays null
 * until setAvatar is called.
 */
package com.valratix.microcommunity.bean;

import android.graphics.Bitmap;

public class ChatThreadInfo {
	public MicorThread thread;
	public String mAvatarUrl;
	private Bitmap mAvatarBitmap;
	
	public ChatThreadInfo(MicorThread thread) {
		this.thread = thread;
	}

	public Bitmap getAvatar() {
		return mAvatarBitmap;
	}

	public void setAvatar(Bitmap mAvatarBitmap) {
		this.mAvatarBitmap = mAvatarBitmap;
	}
	
	
	
}
