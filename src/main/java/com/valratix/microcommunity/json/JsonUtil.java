/*
 * Converts between plain Java objects and org.json trees by reflection over public fields. toJson
 * walks an object or a one-dimensional array, copies numbers, strings and booleans directly and
 * recurses into anything else. fromJson and fromKeyedJson parse text and pass the JSONObject to
 * fromJsonObject, which creates the target class and fills each public non-final field by its
 * declared type, recursing for nested objects and object arrays. toJsonWithKey and fromKeyedJson
 * wrap the same logic in a one-key envelope. Every method catches its own exceptions, prints the
 * stack trace and returns null instead of throwing.
 */
package com.valratix.microcommunity.json;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtil {
	
	/**
	 * 把自定义的类型序列化为json事件，目前只支持java基础数据类型以及一维数组的序列化
	 * @return 若该自定义类型不是数组，则返回JSONObject对象，如果是数组，则返回JSONArray对象。
	 */
	public static Object toJson(Object object) {
		// An empty array yields null rather than an empty JSONArray, so callers must null-check
		// the result even for non-null input.
		Object ret = null;
		try {
			if (object == null) {
				// 对象为空时直接返回空对象
				return ret;
			}
			if (object.getClass().isArray()) {
				// Array.getLength and Array.get accept both reference and primitive arrays.
				if(Array.getLength(object) <= 0){
					return ret;
				}
				JSONArray jsonArr = new JSONArray();
				int paramsLen = Array.getLength(object);
				for (int i = 0; i < paramsLen; ++i) {
					// Null elements are dropped rather than written as JSON null, so positions
					// shift: a String[] of {"a", null, "b"} becomes ["a","b"].
					if(Array.get(object, i) == null){
						continue;
					}
					Class<?> arrayClazz = object.getClass();
					if (arrayClazz == int[].class || arrayClazz == Integer[].class) {
						jsonArr.put(Array.get(object, i));
					}else if (arrayClazz == long[].class || arrayClazz == Long[].class) {
						jsonArr.put(Array.get(object, i));
					} else if (arrayClazz == boolean[].class || arrayClazz == Boolean[].class) {
						jsonArr.put(Array.get(object, i));
					} else if (arrayClazz == double[].class || arrayClazz == Double[].class) {
						jsonArr.put(Array.get(object, i));
					} else if (arrayClazz == String[].class){
						//若为String[]直接填入
						jsonArr.put(((String[])object)[i]);
					}else {
						jsonArr.put(toJson(Array.get(object, i)));
					}
				}
				ret = jsonArr;
			} else {
				ret = new JSONObject();
				// 各基础数据类型的判断
				Field[] fields = object.getClass().getFields();
				// getFields returns only public fields, including inherited and static ones, so
				// private state is never serialized.
				for (int i = 0, len = fields.length; i < len; ++i) {
					Field f = fields[i];
					// 过滤掉final, 必须是public
					if (!Modifier.isFinal(f.getModifiers())) {
						Object valObj = f.get(object);
						if (valObj == null) {
							continue;
						}
						Class<?> fieldClazz = valObj.getClass();
						// valObj is always boxed, so only the wrapper comparisons can match. Types
						// not listed go through toJson recursively.
						if (fieldClazz == int.class || fieldClazz == Integer.class) {
							((JSONObject)ret).putOpt(f.getName(), valObj);
						} else if (fieldClazz == long.class || fieldClazz == Long.class){
							((JSONObject)ret).putOpt(f.getName(), valObj);
						}else if (fieldClazz == double.class || fieldClazz == Double.class){
							((JSONObject)ret).putOpt(f.getName(), valObj);
						}else if (fieldClazz == String.class || fieldClazz == Boolean.class){
							((JSONObject)ret).putOpt(f.getName(), valObj);
						}else {
							((JSONObject)ret).putOpt(f.getName(), toJson(valObj));
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure returns null for the whole call. A nested call that fails only loses its
			// own value, because the parent passes that null to putOpt, which skips null values.
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}
	
	/**
	 * The text must be a single JSON object; a top-level array or malformed text is caught here
	 * and yields null.
	 */
	public static Object fromJson(String json, Class<?> objClazz) {
		Object ret = null;
        try {
            JSONObject object = new JSONObject(json);
            ret = fromJsonObject(object, objClazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
		return ret;
	}
	
	/**
	 * Builds the instance through the no-argument constructor, so the class needs an accessible
	 * one. Each public non-final field is then read from the key of the same name. A null class or
	 * object returns null.
	 */
	private static Object fromJsonObject(JSONObject object, Class<?> objClazz) {
        Object result= null;
        if (objClazz != null && object != null) {
            try {
                result = objClazz.newInstance();
                Field[] fields = objClazz.getFields();
                for (int j = 0, fieldLen = fields.length; j < fieldLen; ++j) {
                    Field field = fields[j];
                    if (Modifier.isFinal(field.getModifiers())
                            || Modifier.isPrivate(field.getModifiers())) {
                        continue;
                    }
                    String typeName = field.getType().getName();
                    // Missing keys still overwrite the field and any initializer: optInt and
                    // optLong give 0, optDouble is given 0 as its fallback, and optBoolean gives
                    // false.
                    if (typeName.equals("int") || typeName.equals(Integer.class.getName())) {
                        field.set(result, object.optInt(field.getName()));
                    } else if (typeName.equals("long") || typeName.equals(Long.class.getName())) {
                        field.set(result, object.optLong(field.getName()));
                    } else if (typeName.equals("double") || typeName.equals(Double.class.getName())) {
                        field.set(result, object.optDouble(field.getName(), 0));
                    } else if (typeName.equals("boolean") || typeName.equals(Boolean.class.getName())) {
                        field.set(result, object.optBoolean(field.getName()));
                    }else if (typeName.equals(String.class.getName())){
                        // optString returns "" for a missing key, and an empty value leaves the
                        // field at whatever the constructor set.
                        String value = object.optString(field.getName());
                        if(!TextUtils.isEmpty(value)){
                            field.set(result, value);
                        }
                    }else {
                        // Object-array types have binary names such as "[Ljava.lang.String;", so
                        // the substring strips "[L" and ";" to load the element class
                        // java.lang.String.
                        if(typeName.startsWith("[L")){
                            JSONArray embedArr = object.optJSONArray(field.getName());
                            if(embedArr == null || embedArr.length() <= 0){
                                continue;
                            }
                            Class<?> arrClz = Class.forName(typeName.substring(2, typeName.length() - 1));
                            Object newObjVal = Array.newInstance(arrClz, embedArr.length());
                            for(int i = 0; i < embedArr.length(); ++i){
                                // Scalars are stored as parsed. A small whole number arrives as
                                // Integer, so for a Long[] field a 5 is widened with getLong to
                                // 5L, while other element types keep the Integer.
                                if(embedArr.get(i) instanceof String || embedArr.get(i) instanceof Long || embedArr.get(i) instanceof Double || embedArr.get(i) instanceof Boolean){
                                    ((Object[])newObjVal)[i] = (Object) embedArr.get(i);
                                }else if(embedArr.get(i) instanceof Integer){
                                    ((Object[])newObjVal)[i] = arrClz == Long.class ? (Object) embedArr.getLong(i) : embedArr.get(i);
                                }else{
                                    if(null == newObjVal){
                                        newObjVal = new Object[embedArr.length()];
                                    }
                                    // Any other element is rebuilt as an instance of the element
                                    // class. getJSONObject throws if the element is not an object,
                                    // and the outer catch then nulls the whole result.
                                    Object embedObj = fromJsonObject(embedArr.getJSONObject(i), arrClz);
                                    if(embedObj != null){
                                        ((Object[])newObjVal)[i] = embedObj;
                                    }
                                }
                            }
                            field.set(result, newObjVal);
                        }else {
                            JSONObject embedObj = object.optJSONObject(field.getName());
                            if(embedObj != null){
                                // The field's declared type is loaded by name and filled
                                // recursively. A nested object that cannot be built leaves the
                                // field unchanged instead of failing the parent.
                                Object valObj = fromJsonObject(embedObj, Class.forName(field.getType().getName()));
                                if(valObj != null){
                                    field.set(result, valObj);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }
	
	/**
	 * 根据key值返回相应的json
	 */
	public static String toJsonWithKey(Object object, String keyValue) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			// putOpt skips null values, so a null object or a failed conversion produces "{}"
			// instead of a key with null.
			json.putOpt(keyValue, toJson(object));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return json.toString();
	}
	
	/**
	 * 从已知class类的字段、对应value的json中反序列化成java对象(取class类的simpleName为key)
	 */
	public static Object fromKeyedJson(String json, Class<?> objClass) {
		Object obj=null;
		try {
		    JSONObject object = new JSONObject(json);
			// Expects the payload nested under the class's simple name, e.g. {"User":{...}} for a
			// class named User. getJSONObject throws when that key is absent, giving null.
			obj = fromJsonObject(object.getJSONObject(objClass.getSimpleName()), objClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
}
