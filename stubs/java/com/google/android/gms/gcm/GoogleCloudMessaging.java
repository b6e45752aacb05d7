// Stand-in for Google Cloud Messaging (play-services-gcm, not served by any registry): only
// getInstance, register, getMessageType and the MESSAGE_TYPE_* constants. No GCM server is
// contacted: register(senderIds) derives the registration id from a per-device UUID (kept in the
// app's SharedPreferences "gcm_standin"), the app package and the sender ids, so it is stable for
// a device/app/sender. getMessageType reads the intent's "message_type" extra; a message without
// one is a plain message, as in GCM.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static final String PREFS = "gcm_standin";
    private static final String KEY_DEVICE_ID = "device_id";

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        Context app = context.getApplicationContext();
        return new GoogleCloudMessaging(app != null ? app : context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        String seed = deviceId(mContext) + "/" + mContext.getPackageName() + "/" + TextUtils.join(",", senderIds);
        String regId = UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString();
        Log.d("GCM", "registered " + mContext.getPackageName() + " for " + TextUtils.join(",", senderIds) + ": " + regId);
        return regId;
    }

    private static synchronized String deviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        return id;
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
