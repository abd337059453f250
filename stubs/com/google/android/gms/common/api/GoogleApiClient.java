// Stand-in for Google Play services' GoogleApiClient (the Play services app is not rebuilt here):
// connect and disconnect log the APIs it was built with.
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private final List<String> apis;

    private GoogleApiClient(List<String> apis) {
        this.apis = apis;
    }

    public void connect() {
        Log.i("GoogleApiClient", "connect " + apis);
    }

    public void disconnect() {
        Log.i("GoogleApiClient", "disconnect " + apis);
    }

    public static class Builder {
        private final List<String> apis = new ArrayList<String>();

        public Builder(Context context) {
        }

        public Builder addApi(String api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis);
        }
    }
}
