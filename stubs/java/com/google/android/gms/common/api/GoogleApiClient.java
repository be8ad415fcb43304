package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for Google Play services' GoogleApiClient: it knows its APIs, and with auto-manage it
 * counts as connected from build() on (there is no service that could fail).
 */
public class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Set<Api> mApis;
    private final boolean mConnected;

    private GoogleApiClient(Set<Api> apis, boolean connected) {
        mApis = apis;
        mConnected = connected;
    }

    public boolean hasConnectedApi(Api api) {
        return mConnected && mApis.contains(api);
    }

    public static class Builder {
        private final Set<Api> mApis = new HashSet<>();
        private boolean mAutoManage;

        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            mAutoManage = true;
            return this;
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public Builder addApi(Api api, Object options) {
            return addApi(api);
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mApis, mAutoManage);
        }
    }
}
