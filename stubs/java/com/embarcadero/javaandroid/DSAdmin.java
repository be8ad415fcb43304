package com.embarcadero.javaandroid;

/**
 * Stands in for the DataSnap client's DSAdmin, the base of generated proxies: it only holds the
 * connection the proxy's commands run on.
 */
public class DSAdmin {
	private final DSRESTConnection connection;

	public DSAdmin(DSRESTConnection connection) {
		this.connection = connection;
	}

	public DSRESTConnection getConnection() {
		return connection;
	}
}
