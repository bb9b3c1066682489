package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Cloud Messaging's topic subscription (play-services-gcm is not served here;
 * the push service is a Google Play services host program). It checks its arguments as the caller
 * expects and keeps the topics this device subscribed to in its own preferences.
 */
public class GcmPubSub {

    private static GcmPubSub instance;

    private final SharedPreferences preferences;

    private GcmPubSub(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("gcm_pubsub", Context.MODE_PRIVATE);
    }

    public static synchronized GcmPubSub getInstance(Context context) {
        if (instance == null) {
            instance = new GcmPubSub(context);
        }
        return instance;
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        if (registrationToken == null || registrationToken.isEmpty()) {
            throw new IllegalArgumentException("Invalid appInstanceToken: " + registrationToken);
        }
        if (topic == null || !topic.matches("/topics/[a-zA-Z0-9-_.~%]{1,900}")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        Set<String> topics = new HashSet<>(preferences.getStringSet(registrationToken, new HashSet<String>()));
        topics.add(topic);
        preferences.edit().putStringSet(registrationToken, topics).apply();
    }
}
