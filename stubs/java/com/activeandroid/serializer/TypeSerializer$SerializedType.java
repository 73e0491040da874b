// Part of the ActiveAndroid stand-in: the column type a TypeSerializer writes. It has this top-level
// name because bean/UtilDateSerializer imports it as TypeSerializer$SerializedType.
package com.activeandroid.serializer;

public enum TypeSerializer$SerializedType {
	LONG
}
