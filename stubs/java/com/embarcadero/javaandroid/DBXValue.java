package com.embarcadero.javaandroid;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the DataSnap client's parameter value: set before execute, and for in/out and
 * return slots replaced by the server's answer.
 */
public class DBXValue {
	private Object value;

	public void SetAsInt32(int value) {
		this.value = value;
	}

	public void SetAsInt64(long value) {
		this.value = value;
	}

	public void SetAsString(String value) {
		this.value = value;
	}

	public void SetAsBoolean(boolean value) {
		this.value = value;
	}

	public void SetAsDateTime(Date value) {
		this.value = value;
	}

	public void SetAsJSONValue(TJSONValue value) {
		this.value = value;
	}

	public int GetAsInt32() {
		return (Integer) value;
	}

	public String GetAsString() {
		return (String) value;
	}

	public boolean GetAsBoolean() {
		return (Boolean) value;
	}

	public Date GetAsDateTime() {
		return (Date) value;
	}

	static SimpleDateFormat dateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
	}

	/** The value as it goes into a POST body; null is sent as "". */
	Object toJSON() {
		if (value instanceof Date) {
			return dateFormat().format((Date) value);
		}
		if (value instanceof TJSONValue) {
			return ((TJSONValue) value).json;
		}
		return value == null ? "" : value;
	}

	/** The value as a GET path segment, before URL encoding. */
	String toText() {
		return toJSON().toString();
	}

	/** Reads the answer's entry at index as the given dbxType. */
	void fromJSON(JSONArray answer, int index, int dbxType) throws JSONException, ParseException {
		Object json = answer.get(index);
		switch (dbxType) {
			case 6:
				value = answer.getInt(index);
				break;
			case 18:
				value = answer.getLong(index);
				break;
			case 4:
				value = answer.getBoolean(index);
				break;
			case 11:
				value = dateFormat().parse(answer.getString(index));
				break;
			case 26:
				value = json == JSONObject.NULL ? null : json.toString();
				break;
			default:
				value = json;
		}
	}
}
