package com.facebook;

import android.content.Context;

/**
 * Stands in for the Facebook SDK's entry point; initialising only remembers the application
 * context.
 */
public final class FacebookSdk {
    private static Context sApplicationContext;

    public static void sdkInitialize(Context applicationContext) {
        sApplicationContext = applicationContext;
    }
}
