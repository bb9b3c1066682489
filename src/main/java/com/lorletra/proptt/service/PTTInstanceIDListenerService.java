package com.lorletra.proptt.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.io.File;

import unnamed.BaseInstanceIdService;
import unnamed.ErrorListener;
import unnamed.InstanceIdHelper;
import unnamed.MiscUtils;
import unnamed.ProPttClient;
import unnamed.TransitionMap;

public class PTTInstanceIDListenerService extends BaseInstanceIdService {

	/**
	 * Only InstanceID intents are handled. The RST, SYNC and non-empty RST_FULL commands end by
	 * starting registration again to get a fresh token.
	 */
	@Override
	public final void handleIntent(Intent intent) {
		if ("com.google.android.gms.iid.InstanceID".equals(intent.getAction())) {
			String from = intent.getStringExtra("subtype");
			Bundle extras = null;
			if (from != null) {
				extras = new Bundle();
				extras.putString("subtype", from);
			}

			InstanceIdHelper instanceID = InstanceIdHelper.getInstance(this, (Bundle) extras);
			String action = intent.getStringExtra("CMD");
			if (Log.isLoggable("InstanceID", 3)) {
				// 34 is the length of the two fixed labels, 25 + 9, used to presize the builder.
				int capacity = 34;
				capacity = MiscUtils.lengthWithOffset(capacity, from);
				capacity = MiscUtils.lengthWithOffset(capacity, action);
				StringBuilder info = new StringBuilder(capacity);
				info.append("Service command. subtype:");
				info.append(from);
				info.append(" command:");
				info.append(action);
				Log.d("InstanceID", info.toString());
			}

			ProPttClient instanceId;
			if ("RST".equals(action)) {
				instanceId = InstanceIdHelper.client;
				String sharedPrefs = instanceID.token;
				// Removal from the shared settings map is done under the client's lock.
				synchronized (instanceId) {
					((TransitionMap) instanceId.settings).remove(sharedPrefs);
				}
				File cache = ErrorListener.getStoreFile((Context) instanceId.context, sharedPrefs);
				if (cache.exists()) {
					cache.delete();
				}

				// Every stored entry for this token is keyed with the token followed by "|".
				instanceId.removeKeysWithPrefix(String.valueOf(sharedPrefs).concat("|"));
				this.startService(new Intent(this, RegistrationIntentService.class));
			} else if ("RST_FULL".equals(action)) {
				instanceId = InstanceIdHelper.client;
				// RST_FULL does nothing when no entries are stored.
				if (!((SharedPreferences) instanceId.serverAddress).getAll().isEmpty()) {
					InstanceIdHelper.client.clearInstanceId();
					this.startService(new Intent(this, RegistrationIntentService.class));
				}
			} else if ("SYNC".equals(action)) {
				instanceId = InstanceIdHelper.client;
				// With no subtype, String.valueOf gives "null", so the prefixes become "null|T|"
				// and "null|T-timestamp|".
				instanceId.removeKeysWithPrefix(String.valueOf(from).concat("|T|"));
				instanceId.removeKeysWithPrefix(String.valueOf(from).concat("|T-timestamp|"));
				this.startService(new Intent(this, RegistrationIntentService.class));
			}
		}

	}

	/**
	 * Clears the local instance ID first, then broadcasts an RST command to the GCM receiver.
	 */
	public static void resetInstanceId(Context context, ProPttClient client) {
		client.clearInstanceId();

		Intent intent = new Intent("com.google.android.gms.iid.InstanceID");
		intent.putExtra("CMD", "RST");
		intent.setClassName(context, "com.google.android.gms.gcm.GcmReceiver");
		context.sendBroadcast(intent);
	}
}
