package com.embarcadero.javaandroid;

/**
 * Stands in for the DataSnap client's parameter description. direction: 1 in, 3 in/out,
 * 4 return value. dbxType: 6 Integer, 18 Int64, 26 string, 4 Boolean, 11 TDateTime, 37 JSON.
 */
public class DSRESTParameterMetaData {
	final int direction;
	final int dbxType;

	public DSRESTParameterMetaData(String name, int direction, int dbxType, String typeName) {
		this.direction = direction;
		this.dbxType = dbxType;
	}
}
