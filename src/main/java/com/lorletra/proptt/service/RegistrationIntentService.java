package com.lorletra.proptt.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;

import unnamed.AppSettings;
import unnamed.GcmVersion;
import unnamed.InstanceIdHelper;
import unnamed.ProPttClient;
import unnamed.TopicPublisher;

public class RegistrationIntentService extends IntentService {
	private static final String TAG = "RegistrationIntentService";

	public static final String[] defaultTopics = {"global"};

	public RegistrationIntentService() {
		super(TAG);
	}

	/**
	 * Subscribe to the default topic
	 *
	 * @param token instance ID token
	 * @throws IllegalArgumentException if the token is empty or the topic name is invalid
	 */
	public final void subscribeToTopic(String token) {
		TopicPublisher publisher;
		// The publisher is created once under the class lock, so concurrent callers share it. The
		// deprecation warning is logged only at creation.
		synchronized (TopicPublisher.class) {
			publisher = TopicPublisher.instance;
			if (publisher == null) {
				int version = GcmVersion.versionCode;
				String packageName = getPackageName();
				Log.w("GCM", "GCM SDK is deprecated, " + packageName + " should update to use FCM");
				publisher = new TopicPublisher();
				publisher.helper = InstanceIdHelper.getInstance(this, null);
				TopicPublisher.instance = publisher;
			}
		}

		// The topic is "/topics/global".
		String topic = "/topics/" + defaultTopics[0];

		// A null token fails here with NullPointerException rather than IllegalArgumentException.
		// Both checks run before any request is sent.
		if (token.isEmpty()) {
			throw new IllegalArgumentException("Invalid appInstanceToken: " + token);
		}
		if (!TopicPublisher.topicPattern.matcher(topic).matches()) {
			throw new IllegalArgumentException("Invalid topic name: " + topic);
		}

		Bundle extras = new Bundle();
		extras.putString("gcm.topic", topic);
		publisher.helper.sendRequest(token, topic, extras);
	}

	@Override
	public final void onHandleIntent(Intent intent) {
		DLog.log(TAG, "intent.getAction : " + intent.getAction());

		// "registrationGenerating" is always sent first, followed by exactly one of
		// "registrationComplete" or "registrationFailed".
		ProPttClient.getAppInstance(this).sendBroadcast(new Intent("registrationGenerating"));

		try {
			InstanceIdHelper instanceID = InstanceIdHelper.getInstance(this, null);
			DLog.log(TAG, "instanceID : " + instanceID);
			// A blocking request, which is acceptable because IntentService runs this on a worker
			// thread.
			String token = instanceID.sendRequest(getString(R.string.gcm_defaultSenderId), "GCM", null);

			// A null token makes concat throw. The catch below then reports the failure.
			Log.i(TAG, "GCM Registration Token: ".concat(token));

			// Subscribe to topic channels
			subscribeToTopic(token);

			AppSettings setting = AppSettings.getInstance(this);

			// The token is saved only after the topic subscription succeeds. If anything fails,
			// the previously stored token is kept.
			setting.pushToken = token;
			setting.putStringPreference("KEY_PUSH_TOKEN", setting.pushToken);

			// Notify that registration has completed.
			Intent registrationComplete = new Intent("registrationComplete");
			registrationComplete.putExtra("token", token);
			ProPttClient.getAppInstance(this).sendBroadcast(registrationComplete);
		} catch (Exception e) {
			Log.d(TAG, "Failed to complete token refresh", e);
			ProPttClient.getAppInstance(this).sendBroadcast(new Intent("registrationFailed"));
		}
	}
}
