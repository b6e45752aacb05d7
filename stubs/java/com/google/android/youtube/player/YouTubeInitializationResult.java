// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served by any
// registry): some of its constants, isUserRecoverableError() and getErrorDialog(Activity, int).
// A recoverable error (the YouTube app missing, outdated or disabled) is fixed in the store: the
// dialog's button opens the YouTube app's store page for a result with the given request code.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    UNKNOWN_ERROR,
    SERVICE_MISSING,
    SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED,
    NETWORK_ERROR;

    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING || this == SERVICE_VERSION_UPDATE_REQUIRED || this == SERVICE_DISABLED;
    }

    public Dialog getErrorDialog(final Activity activity, final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("YouTube");
        if (!isUserRecoverableError()) {
            return builder.setMessage("The video player could not start (" + name() + ").")
                    .setPositiveButton(android.R.string.ok, null).create();
        }
        String message = this == SERVICE_MISSING ? "The YouTube app is needed to play this video."
                : this == SERVICE_DISABLED ? "The YouTube app is disabled. Enable it to play this video."
                : "Update the YouTube app to play this video.";
        return builder.setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + YOUTUBE_PACKAGE));
                        try {
                            activity.startActivityForResult(intent, requestCode);
                        } catch (ActivityNotFoundException e) {
                            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "https://play.google.com/store/apps/details?id=" + YOUTUBE_PACKAGE)), requestCode);
                        }
                    }
                }).create();
    }
}
