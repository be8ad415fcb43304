package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for the Facebook SDK's CallbackManager: turns the result of the sign-in intent that
 * LoginManager started into onSuccess, onCancel or onError of the registered callback.
 */
public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> mLoginCallback;

    /** Stand-in only: LoginManager.registerCallback stores the callback here. */
    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        mLoginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || mLoginCallback == null) {
            return false;
        }
        if (data == null) {
            data = new Intent();
        }
        String error = data.getStringExtra(LoginManager.EXTRA_ERROR);
        if (error != null) {
            mLoginCallback.onError(new FacebookException(error));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            mLoginCallback.onCancel();
        } else {
            String[] denied = data.getStringArrayExtra(LoginManager.EXTRA_DENIED_PERMISSIONS);
            Set<String> deniedSet = new HashSet<>(Arrays.asList(denied == null ? new String[0] : denied));
            AccessToken token = new AccessToken(data.getStringExtra(LoginManager.EXTRA_PROFILE));
            mLoginCallback.onSuccess(new LoginResult(token, deniedSet));
        }
        return true;
    }
}
