// Stand-in for the YouTube Android Player API's YouTubeStandalonePlayer (not served by any
// registry): only createVideoIntent(6 args) and getReturnedInitializationResult.
//
// createVideoIntent returns an ACTION_VIEW intent on
//     https://www.youtube.com/watch?v=<videoId>&t=<timeMillis / 1000>
// that any browser or YouTube app can handle, with the other arguments as extras:
//     EXTRA_DEVELOPER_KEY (String), EXTRA_VIDEO_ID (String), EXTRA_START_TIME_MILLIS (int),
//     EXTRA_AUTOPLAY (boolean), EXTRA_LIGHTBOX_MODE (boolean).
// A null videoId throws NullPointerException, as no video can be named.
//
// getReturnedInitializationResult reads EXTRA_INITIALIZATION_RESULT (a YouTubeInitializationResult
// name) from the result intent. A viewer that returns no result intent, or one without that extra,
// reported no problem: SUCCESS. An unknown name gives UNKNOWN_ERROR.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {

    public static final String EXTRA_DEVELOPER_KEY = "developer_key";
    public static final String EXTRA_VIDEO_ID = "video_id";
    public static final String EXTRA_START_TIME_MILLIS = "start_time_millis";
    public static final String EXTRA_AUTOPLAY = "autoplay";
    public static final String EXTRA_LIGHTBOX_MODE = "lightbox_mode";
    public static final String EXTRA_INITIALIZATION_RESULT = "initialization_result";

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
                                           int timeMillis, boolean autoplay, boolean lightboxMode) {
        if (videoId == null) {
            throw new NullPointerException("videoId");
        }
        Uri uri = new Uri.Builder().scheme("https").authority("www.youtube.com").path("watch")
                .appendQueryParameter("v", videoId)
                .appendQueryParameter("t", Integer.toString(Math.max(0, timeMillis) / 1000))
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra(EXTRA_DEVELOPER_KEY, developerKey);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        intent.putExtra(EXTRA_START_TIME_MILLIS, timeMillis);
        intent.putExtra(EXTRA_AUTOPLAY, autoplay);
        intent.putExtra(EXTRA_LIGHTBOX_MODE, lightboxMode);
        return intent;
    }

    public static YouTubeInitializationResult getReturnedInitializationResult(Intent intent) {
        String name = intent != null ? intent.getStringExtra(EXTRA_INITIALIZATION_RESULT) : null;
        if (name == null) {
            return YouTubeInitializationResult.SUCCESS;
        }
        try {
            return YouTubeInitializationResult.valueOf(name);
        } catch (IllegalArgumentException e) {
            return YouTubeInitializationResult.UNKNOWN_ERROR;
        }
    }
}
