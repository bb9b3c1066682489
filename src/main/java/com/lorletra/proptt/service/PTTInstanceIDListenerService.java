/*
 * Handles instance ID refresh by restarting registration, and offers a static reset that discards
 * the current instance ID.
 */
package com.lorletra.proptt.service;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;

import unnamed.ProPttClient;

public class PTTInstanceIDListenerService extends InstanceIDListenerService {

	/**
	 * The instance ID token was reset or must be synced: registration runs again to get a fresh
	 * token.
	 */
	@Override
	public final void onTokenRefresh() {
		this.startService(new Intent(this, RegistrationIntentService.class));
	}

	/**
	 * Clears the client's stored ID, deletes the instance ID and then broadcasts a reset command;
	 * a failed delete is only printed, and the broadcast is still sent.
	 */
	public static void resetInstanceId(Context context, ProPttClient client) {
		client.clearInstanceId();
		try {
			InstanceID.getInstance(context).deleteInstanceID();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent("com.google.android.gms.iid.InstanceID");
		intent.putExtra("CMD", "RST");
		// The explicit class name sends the broadcast straight to GcmReceiver within the given
		// context's package.
		intent.setClassName(context, "com.google.android.gms.gcm.GcmReceiver");
		context.sendBroadcast(intent);
	}
}
