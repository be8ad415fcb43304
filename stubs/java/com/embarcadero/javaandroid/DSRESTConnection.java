/*
 * Runs a prepared command as one HTTP request: in and in/out values go into the URL path for GET,
 * or into a {"_parameters":[...]} body for POST. The answer's "result" array then fills the in/out
 * slots and then the return slot, in parameter order. An "error" field, a non-200 status or
 * unparsable JSON each become a DBXException.
 */
package com.embarcadero.javaandroid;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the DataSnap client's REST connection: execute() runs a command as one HTTP
 * request to http://host:port/datasnap/rest/Class/Method and reads {"result":[...]} back into
 * the command's in/out and return slots.
 */
public class DSRESTConnection {
	private String host;
	private int port;
	private int connectionTimeout;
	private int communicationTimeout;

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setConnectionTimeout(int milliseconds) {
		connectionTimeout = milliseconds;
	}

	public void setCommunicationTimeout(int milliseconds) {
		communicationTimeout = milliseconds;
	}

	public DSRESTCommand CreateCommand() {
		return new DSRESTCommand();
	}

	/** Every execute opens and closes its own HTTP connection, so there is no session to end. */
	public void CloseSession() {
	}

	public void execute(DSRESTCommand cmd) throws DBXException {
		boolean post = cmd.requestType == DSHTTPRequestType.POST;
		String url = "http://" + host + ":" + port + "/datasnap/rest/" + cmd.text.replace('.', '/');
		JSONArray sent = new JSONArray();
		String text;
		int status;
		try {
			// In and in/out values, in order: path segments for GET, the JSON body for POST.
			for (DSRESTParameter p : cmd.parameters) {
				int direction = p.metaData.direction;
				if (direction != 1 && direction != 3) {
					continue;
				}
				if (post) {
					sent.put(p.getValue().toJSON());
				} else {
					url += "/" + URLEncoder.encode(p.getValue().toText(), "UTF-8").replace("+", "%20");
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				conn.setConnectTimeout(connectionTimeout);
				conn.setReadTimeout(communicationTimeout);
				if (post) {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json");
					OutputStream out = conn.getOutputStream();
					out.write(new JSONObject().put("_parameters", sent).toString().getBytes("UTF-8"));
					out.close();
				}
				status = conn.getResponseCode();
				text = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
			} finally {
				conn.disconnect();
			}
		} catch (IOException | JSONException e) {
			throw new DBXException(cmd.text + " failed: " + e, e);
		}

		JSONObject answer;
		try {
			answer = new JSONObject(text);
		} catch (JSONException e) {
			answer = null;
		}
		if (answer != null && answer.has("error")) {
			throw new DBXException(answer.optString("error"));
		}
		if (status != HttpURLConnection.HTTP_OK) {
			throw new DBXException(cmd.text + " failed: HTTP " + status);
		}
		if (answer == null) {
			throw new DBXException(cmd.text + ": malformed answer: " + text);
		}
		try {
			// The in/out values in order, then the return value.
			JSONArray result = answer.getJSONArray("result");
			int index = 0;
			for (int direction = 3; direction <= 4; direction++) {
				for (DSRESTParameter p : cmd.parameters) {
					if (p.metaData.direction == direction) {
						p.getValue().fromJSON(result, index++, p.metaData.dbxType);
					}
				}
			}
		} catch (JSONException | ParseException e) {
			throw new DBXException(cmd.text + ": malformed answer: " + text, e);
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
