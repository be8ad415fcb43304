package com.facebook;

import org.json.JSONObject;

/**
 * Stands in for the Facebook SDK's GraphResponse: the JSON a GraphRequest answered with.
 */
public class GraphResponse {
    private final JSONObject mJSONObject;

    GraphResponse(JSONObject jsonObject) {
        mJSONObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return mJSONObject;
    }
}
