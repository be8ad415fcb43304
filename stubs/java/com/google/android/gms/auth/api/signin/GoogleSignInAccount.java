package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import org.json.JSONObject;

/**
 * Stands in for Google Play services' GoogleSignInAccount, read from the signed-in profile
 * (email, picture).
 */
public class GoogleSignInAccount {
    private final JSONObject mProfile;

    public GoogleSignInAccount(JSONObject profile) {
        mProfile = profile;
    }

    public String getEmail() {
        return mProfile.optString("email", null);
    }

    public Uri getPhotoUrl() {
        String picture = mProfile.optString("picture", null);
        return picture == null ? null : Uri.parse(picture);
    }
}
