// Stand-in for the Google Play services app indexing entry point (not served by any registry):
// only API (for GoogleApiClient.Builder.addApi) and the AppIndexApi field.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {

    public static final Api API = new Api("AppIndex.API");

    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }
}
