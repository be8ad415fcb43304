/*
 * Parse wraps a JSONObject; text that is not a JSON object becomes a DBXException.
 */
package com.embarcadero.javaandroid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the DataSnap client's TJSONObject, wrapping org.json.JSONObject.
 */
public class TJSONObject extends TJSONValue {
	private TJSONObject(JSONObject json) {
		super(json);
	}

	public static TJSONObject Parse(String value) throws DBXException {
		try {
			return new TJSONObject(new JSONObject(value));
		} catch (JSONException e) {
			throw new DBXException("Not a JSON object: " + value, e);
		}
	}
}
