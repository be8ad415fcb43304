/*
 * Reads the stored user name and user image URL through a new PreferenceHandler on each call,
 * passing null as the fallback value.
 */
package com.jalveto.cblite.utils;

import android.content.Context;

import com.jalveto.cblite.PreferenceHandler;

public class UserUtils {
    private UserUtils() {
        // do nothing
    }

    public static String getUserName(Context context){
        return new PreferenceHandler(context).getStringPreference("cb_username", null);
    }

    public static String getUserImage(Context context){
        return new PreferenceHandler(context).getStringPreference("cb_user_image_url", null);
    }
}
