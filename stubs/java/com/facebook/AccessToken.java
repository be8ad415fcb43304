package com.facebook;

/**
 * Stands in for the Facebook SDK's AccessToken: it carries the signed-in profile (a JSON object
 * string, or null) that a "me" GraphRequest answers with.
 */
public class AccessToken {
    final String profile;

    AccessToken(String profile) {
        this.profile = profile;
    }
}
