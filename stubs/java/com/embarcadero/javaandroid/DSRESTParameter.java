package com.embarcadero.javaandroid;

/**
 * Stands in for the DataSnap client's command parameter: its description and its value slot.
 */
public class DSRESTParameter {
	final DSRESTParameterMetaData metaData;
	private final DBXValue value = new DBXValue();

	DSRESTParameter(DSRESTParameterMetaData metaData) {
		this.metaData = metaData;
	}

	public DBXValue getValue() {
		return value;
	}
}
