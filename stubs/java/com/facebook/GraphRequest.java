package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the Facebook SDK's GraphRequest, "me" requests only: it answers on the main
 * thread with the access token's profile, reduced to the requested "fields", or with null when
 * the token carries no profile.
 */
public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    /**
     * This executeAsync makes no network call and returns nothing, unlike the Facebook SDK's,
     * which sends the request to the Graph API and returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = me();
                mCallback.onCompleted(me, new GraphResponse(me));
            }
        });
    }

    private JSONObject me() {
        if (mAccessToken == null || mAccessToken.profile == null) {
            return null;
        }
        try {
            JSONObject profile = new JSONObject(mAccessToken.profile);
            String fields = mParameters.getString("fields");
            if (fields == null) {
                return profile;
            }
            JSONObject me = new JSONObject();
            for (String field : fields.split(",")) {
                me.putOpt(field.trim(), profile.opt(field.trim()));
            }
            return me;
        } catch (JSONException e) {
            return null;
        }
    }
}
