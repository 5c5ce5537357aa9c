/*
 * Stand-in for the voipswitch logging library, which can't be had here. It writes each line to
 * android.util.Log under one tag.
 */
package com.voipswitch.util;

import android.util.Log;

public final class Logger {

    private static final String TAG = "SipService";

    private Logger() {
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
