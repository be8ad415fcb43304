package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

/**
 * Stands in for Google Play services' Plus: its API token, scopes and the people API, whose
 * current person is the last account signed in through Auth.GoogleSignInApi.
 */
public final class Plus {
    public static final Api API = new Api();
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");
    public static final People PeopleApi = new People();

    public static final class People {
        private Person mCurrentPerson;

        /** Stand-in only: Auth.GoogleSignInApi sets the person of a signed-in account. */
        public void setCurrentPerson(Person person) {
            mCurrentPerson = person;
        }

        public Person getCurrentPerson(GoogleApiClient client) {
            return mCurrentPerson;
        }
    }
}
