package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

/**
 * Stands in for the Facebook SDK's LoginResult: the token of the signed-in profile and the
 * permissions the user declined.
 */
public class LoginResult {
    private final AccessToken mAccessToken;
    private final Set<String> mDeniedPermissions;

    public LoginResult(AccessToken accessToken, Set<String> deniedPermissions) {
        mAccessToken = accessToken;
        mDeniedPermissions = deniedPermissions;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }

    public Set<String> getRecentlyDeniedPermissions() {
        return mDeniedPermissions;
    }
}
