package com.embarcadero.javaandroid;

/**
 * Stands in for the DataSnap client's DBXException: any failure of a server call (error answer,
 * HTTP error, refused connection, time-out, malformed answer).
 */
public class DBXException extends Exception {
	public DBXException(String message) {
		super(message);
	}

	public DBXException(String message, Throwable cause) {
		super(message, cause);
	}
}
