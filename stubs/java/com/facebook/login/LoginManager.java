package com.facebook.login;

import android.app.Fragment;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stands in for the Facebook SDK's LoginManager: it starts the sign-in intent (ACTION_LOGIN)
 * for a result from the fragment; the host answers it as the sign-in screen (see stubs/README.md).
 */
public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE = 0xFB;
    /** In the sign-in intent: the requested permissions, a String[]. */
    public static final String EXTRA_PERMISSIONS = "permissions";
    /** In the result: the signed-in profile, a JSON object string. */
    public static final String EXTRA_PROFILE = "profile";
    /** In the result: the declined permissions, a String[]. */
    public static final String EXTRA_DENIED_PERMISSIONS = "denied_permissions";
    /** In the result: a sign-in error message. */
    public static final String EXTRA_ERROR = "error";

    private static final LoginManager sInstance = new LoginManager();

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra(EXTRA_PERMISSIONS, permissions.toArray(new String[0]));
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
