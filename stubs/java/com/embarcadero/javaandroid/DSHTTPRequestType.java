package com.embarcadero.javaandroid;

/**
 * Stands in for the DataSnap client's request types: GET sends the parameters in the URL path,
 * POST sends them as a JSON body.
 */
public enum DSHTTPRequestType {
	GET, POST
}
