package com.google.android.gms.common;

/**
 * Stands in for Google Play services' ConnectionResult, the argument of a connection failure
 * (which this stand-in never reports).
 */
public class ConnectionResult {
}
