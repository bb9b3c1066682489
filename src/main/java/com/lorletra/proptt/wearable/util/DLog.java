package com.lorletra.proptt.wearable.util;

import android.util.Log;

/**
 * Debug log of the watch app.
 */
public class DLog {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
