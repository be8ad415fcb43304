package com.embarcadero.javaandroid;

/**
 * Stands in for the DataSnap client's Base64 helper; hands on to android.util.Base64 (no line
 * breaks).
 */
public class Base64 {
	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
	}
}
