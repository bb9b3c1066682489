/*
 * Thin wrappers over android.util.Log that use the ProPTT tag when the tag is null and log the
 * text "null" when the message is null.
 */
package com.lorletra.propttsdk.utils;

import android.util.Log;

public class DLog {
    public static final String TAG = "ProPTT";

    public static void log(String msg) {
        Log.d(TAG, msg == null ? "null" : msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag == null ? TAG : tag, msg == null ? "null" : msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, msg == null ? "null" : msg);
    }
}
