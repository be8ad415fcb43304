package com.google.android.gms.common.api;

/**
 * Stands in for Google Play services' Scope: an OAuth scope a sign-in asks for.
 */
public final class Scope {
    private final String mScopeUri;

    public Scope(String scopeUri) {
        mScopeUri = scopeUri;
    }
}
