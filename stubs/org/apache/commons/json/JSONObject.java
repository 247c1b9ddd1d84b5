/*
 * Stand-in for org.apache.commons.json, which no package registry serves: only the members
 * that this project calls. Parsing and printing are handed to org.json.
 */
package org.apache.commons.json;

import java.util.HashMap;
import java.util.Map;

public class JSONObject extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public JSONObject() {
	}

	/**
	 * @param source a map (such as a parsed object) or JSON text
	 */
	public JSONObject(Object source) throws JSONException {
		if (source instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) source).entrySet())
				this.put(String.valueOf(entry.getKey()), entry.getValue());
		} else if (source instanceof String) {
			try {
				org.json.JSONObject parsed = new org.json.JSONObject((String) source);
				for (String key : parsed.keySet())
					this.put(key, wrap(parsed.get(key)));
			} catch (org.json.JSONException e) {
				throw new JSONException(e.getMessage());
			}
		} else
			throw new JSONException("Not a JSON object: " + source);
	}

	// Turns what org.json parsed into this library's types
	static Object wrap(Object value) throws JSONException {
		if (value instanceof org.json.JSONObject)
			return new JSONObject(value.toString());
		if (value instanceof org.json.JSONArray)
			return new JSONArray(value.toString());
		if (org.json.JSONObject.NULL.equals(value))
			return null;
		return value;
	}

	public String toString() {
		return new org.json.JSONObject(this).toString();
	}
}
