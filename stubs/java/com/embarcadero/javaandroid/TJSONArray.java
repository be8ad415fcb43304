package com.embarcadero.javaandroid;

import org.json.JSONArray;

/**
 * Stands in for the DataSnap client's TJSONArray, wrapping org.json.JSONArray.
 */
public class TJSONArray extends TJSONValue {
	public TJSONArray(JSONArray json) {
		super(json);
	}
}
