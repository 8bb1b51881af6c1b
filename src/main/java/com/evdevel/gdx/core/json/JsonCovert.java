/*
 * Converts a value to a requested Java type by reading it from a JSONObject under a key with the
 * matching typed getter. A source that is not a JSONObject is first wrapped in a new JSONObject
 * under that key, then converted recursively. Any failure prints its stack trace and yields null.
 */
package com.evdevel.gdx.core.json;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.lang.reflect.Type;

public class JsonCovert {
	public static Object covert(Type type, Object src, String key) {
		if (src instanceof JSONObject) {
			JSONObject data = (JSONObject) src;
			try {
				// Primitive and boxed forms are handled alike; float has no getter of its own, so
				// it is read as a double and narrowed.
				if (type.equals(int.class) || type.equals(Integer.class)) {
					return data.getInt(key);
				} else if (type.equals(boolean.class)
						|| type.equals(Boolean.class)) {
					return data.getBoolean(key);
				} else if (type.equals(long.class) || type.equals(Long.class)) {
					return data.getLong(key);
				} else if (type.equals(float.class) || type.equals(Float.class)) {
					return (float) data.getDouble(key);
				} else if (type.equals(double.class)
						|| type.equals(Double.class)) {
					return data.getDouble(key);
				} else if (type.equals(String.class)) {
					return data.getString(key);
				} else {
					// Any other type gets the raw stored value with no conversion.
					return data.get(key);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// wrap the plain value so it can be read back with the typed getters
			JSONObject obj = new JSONObject();
			try {
				obj.put(key, src);
				return covert(type, obj, key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached only after an exception is caught, so null here means the conversion failed.
		return null;
	}
}
