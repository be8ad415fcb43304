package com.embarcadero.javaandroid;

/**
 * Stands in for the DataSnap client's command: the server method's name ("Class.Method"), the
 * request type and the parameters described by prepare().
 */
public class DSRESTCommand {
	DSHTTPRequestType requestType = DSHTTPRequestType.GET;
	String text;
	DSRESTParameter[] parameters = new DSRESTParameter[0];

	public void setRequestType(DSHTTPRequestType requestType) {
		this.requestType = requestType;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void prepare(DSRESTParameterMetaData[] metaData) {
		parameters = new DSRESTParameter[metaData.length];
		for (int i = 0; i < metaData.length; i++) {
			parameters[i] = new DSRESTParameter(metaData[i]);
		}
	}

	public DSRESTParameter getParameter(int index) {
		return parameters[index];
	}
}
