package com.lorletra.proptt.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import unnamed.AppSettings;
import unnamed.ProPttClient;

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
	 * @throws IOException when the registration service cannot be reached
	 */
	public final void subscribeToTopic(String token) throws IOException {
		// The topic is "/topics/global".
		GcmPubSub.getInstance(this).subscribe(token, "/topics/" + defaultTopics[0], null);
	}

	@Override
	public final void onHandleIntent(Intent intent) {
		DLog.log(TAG, "intent.getAction : " + intent.getAction());

		// "registrationGenerating" is always sent first, followed by exactly one of
		// "registrationComplete" or "registrationFailed".
		ProPttClient.getAppInstance(this).sendBroadcast(new Intent("registrationGenerating"));

		try {
			InstanceID instanceID = InstanceID.getInstance(this);
			DLog.log(TAG, "instanceID : " + instanceID);
			// A blocking request, which is acceptable because IntentService runs this on a worker
			// thread.
			String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), "GCM", null);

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
