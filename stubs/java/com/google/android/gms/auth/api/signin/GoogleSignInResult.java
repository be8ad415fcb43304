package com.google.android.gms.auth.api.signin;

/**
 * Stands in for Google Play services' GoogleSignInResult: a success carries the account.
 */
public class GoogleSignInResult {
    private final GoogleSignInAccount mAccount;

    public GoogleSignInResult(GoogleSignInAccount account) {
        mAccount = account;
    }

    public boolean isSuccess() {
        return mAccount != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return mAccount;
    }
}
