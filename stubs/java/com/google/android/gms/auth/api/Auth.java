package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for Google Play services' Auth: the sign-in intent (ACTION_SIGN_IN) and the result the
 * host sends back for it (see stubs/README.md). A signed-in account also becomes Plus's current
 * person.
 */
public final class Auth {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** In the result: the signed-in profile, a JSON object string. Without it the sign-in failed. */
    public static final String EXTRA_ACCOUNT = "account";

    public static final Api GOOGLE_SIGN_IN_API = new Api();
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static final class SignInApi {
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN);
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String account = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
            if (account == null) {
                return new GoogleSignInResult(null);
            }
            try {
                JSONObject profile = new JSONObject(account);
                Plus.PeopleApi.setCurrentPerson(new Person(profile));
                return new GoogleSignInResult(new GoogleSignInAccount(profile));
            } catch (JSONException e) {
                return new GoogleSignInResult(null);
            }
        }
    }
}
