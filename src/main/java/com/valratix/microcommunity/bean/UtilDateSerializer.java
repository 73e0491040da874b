/*
 * Lets ActiveAndroid store java.util.Date values as LONG milliseconds since the epoch. serialize
 * calls getTime, and deserialize rebuilds the Date from the stored Long.
 */
package com.valratix.microcommunity.bean;

import com.activeandroid.serializer.TypeSerializer;
import com.activeandroid.serializer.TypeSerializer$SerializedType;

import java.util.Date;

public class UtilDateSerializer extends TypeSerializer {

	@Override
	public Date deserialize(Object data) {
		// Null passes through in both directions, so a null column reads back as a null Date. A
		// non-Long value fails the cast.
		if (data == null) {
			return null;
		} else {
			long dateTs = ((Long)data).longValue();
			return new Date(dateTs);
		}
	}

	@Override
	public Class getDeserializedType() {
		return Date.class;
	}

	@Override
	public TypeSerializer$SerializedType getSerializedType() {
		return TypeSerializer$SerializedType.LONG;
	}

	@Override
	public Long serialize(Object data) {
		if (data == null) {
			return null;
		} else {
			Date dateData = (Date)data;
			return Long.valueOf(dateData.getTime());
		}
	}

}
