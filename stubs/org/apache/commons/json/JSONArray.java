/*
 * Stand-in for org.apache.commons.json, which no package registry serves: only the members
 * that this project calls. Parsing and printing are handed to org.json.
 */
package org.apache.commons.json;

import java.util.ArrayList;

public class JSONArray extends ArrayList<Object> {

	private static final long serialVersionUID = 1L;

	public JSONArray(String text) throws JSONException {
		try {
			for (Object element : new org.json.JSONArray(text))
				this.add(JSONObject.wrap(element));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public int length() {
		return this.size();
	}
}
