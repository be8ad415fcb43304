package com.facebook;

/**
 * Stands in for the Facebook SDK's FacebookException: a sign-in error.
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
