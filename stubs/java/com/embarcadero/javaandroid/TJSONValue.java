package com.embarcadero.javaandroid;

/**
 * Stands in for the DataSnap client's JSON value, the common type of TJSONObject and TJSONArray;
 * it wraps the org.json value that is sent.
 */
public abstract class TJSONValue {
	final Object json;

	TJSONValue(Object json) {
		this.json = json;
	}
}
