/*
 * Rebuilds ContactPropertyFragment.AudioMsg objects from a Parcel and makes arrays of them, for
 * Android's Parcelable mechanism.
 */
package com.valratix.microcommunity.ui.task;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioMsgCreator implements Parcelable.Creator {
	
	
	@Override
	public Object createFromParcel(Parcel source) {
		return new ContactPropertyFragment.AudioMsg(source);
	}

	
	@Override
	public Object[] newArray(int size) {
		return new ContactPropertyFragment.AudioMsg[size];
	}
}
