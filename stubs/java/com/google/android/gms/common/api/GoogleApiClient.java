// Stand-in for the Google Play services GoogleApiClient (not served by any registry): only
// Builder(Context).addApi(Api).build(), connect() and disconnect(). Nothing is bound: the client
// keeps the APIs it was built with and a connected flag.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleApiClient {

    private final Context mContext;
    private final List<Api> mApis;
    private volatile boolean mConnected;

    private GoogleApiClient(Context context, List<Api> apis) {
        mContext = context;
        mApis = Collections.unmodifiableList(new ArrayList<Api>(apis));
    }

    public void connect() {
        mConnected = true;
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public List<Api> getApis() {
        return mApis;
    }

    public Context getContext() {
        return mContext;
    }

    public static final class Builder {
        private final Context mContext;
        private final List<Api> mApis = new ArrayList<Api>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mContext, mApis);
        }
    }
}
