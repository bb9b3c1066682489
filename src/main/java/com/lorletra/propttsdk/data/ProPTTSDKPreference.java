/*
 * Wraps one private SharedPreferences file, named by SHARED_PREF, in a process-wide singleton with
 * typed load and save helpers keyed by the KEY_ constants. Every call fetches the preferences
 * again from the stored context. Every save uses commit, which writes to disk synchronously on the
 * calling thread.
 */
package com.lorletra.propttsdk.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * It is responsible for storing the data which is needed to be reserved for
 * re-Login
 *
 */
public class ProPTTSDKPreference {

	public static final String SHARED_PREF = "ProPTTSDKPref";
	public static final String KEY_LAST_LOGINNED_USER_ID = "sdk_last_loginned_userID";
	public static final String KEY_LAST_LOGINNED_USER_DB_ID = "sdk_last_loginned_userDBID";
	public static final String KEY_LAST_LOGINNED_SERVER_ADDRESS = "sdk_last_loginned_serverAddress";

	public static final String KEY_SERVER_ADDRESS = "sdk_server_address";
	public static final String KEY_MY_NAME = "sdk_my_name";
	public static final String KEY_ORGANIZAIONS = "sdk_organizations";
	public static final String KEY_ORGANIZAIONS_CHANGE_NUMBER = "sdk_organizaion_change_number";
	public static final String KEY_USERS = "sdk_users";

	public static final String KEY_BUDDIES = "sdk_buddies";
	public static final String KEY_BUDDY_GROUPS = "sdk_groups";
	public static final String KEY_BUDDY_CHANGE_NUMBER = "sdk_buddy_change_number";
	public static final String KEY_CHANNELS = "sdk_channels";
	public static final String KEY_CHANNEL_CHANGE_NUMBER = "sdk_channel_change_number";
	public static final String KEY_BLUETOOTH_DEVICES = "KEY_BLUETOOTH_DEVICES";
	
	public static final String KEY_MEMBERS = "sdk_members";
	
	private static ProPTTSDKPreference instance = null;
	private Context context;

	private ProPTTSDKPreference(Context context) {
		this.context = context;
	}

	/**
	 * Only the first caller's context is kept, and later ones are ignored. If that first context
	 * was null, every load and save throws.
	 */
	public static ProPTTSDKPreference getInstance(Context context) {
		if (instance == null)
			instance = new ProPTTSDKPreference(context);
		return instance;
	}
	
	public int loadInt(String key, int defaultValue) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_PREF,
				Context.MODE_PRIVATE);
		return shared.getInt(key, defaultValue);
	}

	public String loadString(String key, String defaultValue) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_PREF,
				Context.MODE_PRIVATE);
		return shared.getString(key, defaultValue);
	}

	public Set<String> loadStringSet(String key, Set<String> defaultValues) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_PREF,
				Context.MODE_PRIVATE);
		// When the key is absent, the caller's defaultValues set itself comes back, so it is
		// copied too. A null default with no stored key returns null.
		Set<String> out = shared.getStringSet(key, defaultValues);
		
		if (out != null)
			out = new HashSet<String>(out);
		
		return out;
	}

	public void saveInt(String key, int value) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_PREF,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putInt(key, value);
		// commit blocks until the write finishes. Its success flag is discarded here, as in the
		// other save methods.
		editor.commit();
	}

	public void saveString(String key, String value) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_PREF,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void saveStringArray(String key, Set<String> values) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_PREF,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		// Stored as a set, so order is not kept and duplicate strings collapse into one.
		editor.putStringSet(key, values);
		editor.commit();
	}

}
