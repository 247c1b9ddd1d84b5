/*
 * Stand-in for org.apache.commons.json, which no package registry serves: only the members
 * that this project calls. Parsing and printing are handed to org.json.
 */
package org.apache.commons.json;

public class JSONException extends Exception {

	private static final long serialVersionUID = 1L;

	public JSONException(String message) {
		super(message);
	}
}
