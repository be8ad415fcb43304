package com.google.android.gms.plus.model.people;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for Google Play services' Person, built from a signed-in profile; toString() gives it
 * as JSON: id, displayName, name {givenName, familyName}, url, image {url}, gender.
 */
public class Person {
    private final JSONObject mJson;

    public Person(JSONObject profile) throws JSONException {
        mJson = new JSONObject()
                .putOpt("id", profile.opt("id"))
                .putOpt("displayName", profile.opt("name"))
                .put("name", new JSONObject()
                        .putOpt("givenName", profile.opt("first_name"))
                        .putOpt("familyName", profile.opt("last_name")))
                .putOpt("url", profile.opt("link"))
                .putOpt("image", profile.has("picture") ? new JSONObject().put("url", profile.get("picture")) : null)
                .putOpt("gender", profile.opt("gender"));
    }

    public String getDisplayName() {
        return mJson.optString("displayName", null);
    }

    @Override
    public String toString() {
        return mJson.toString();
    }
}
