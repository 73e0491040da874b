// Stand-in for ActiveAndroid's TypeSerializer: converts a field type to and from a column value.
// (This stand-in stores Date fields as long itself; no serializer is registered.)
package com.activeandroid.serializer;

public abstract class TypeSerializer {
	public abstract Class getDeserializedType();

	public abstract TypeSerializer$SerializedType getSerializedType();

	public abstract Object serialize(Object data);

	public abstract Object deserialize(Object data);
}
