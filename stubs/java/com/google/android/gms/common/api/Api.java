package com.google.android.gms.common.api;

/**
 * Stands in for Google Play services' Api: a token naming an API a GoogleApiClient is built with.
 */
public final class Api {
}
