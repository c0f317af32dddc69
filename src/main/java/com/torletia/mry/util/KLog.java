/*
 * Wraps android.util.Log so callers can pass any object. The i, e(Object) and json calls get a tag
 * naming the class and line that called them, built from a fresh stack trace each time; the
 * varargs e joins its objects with spaces under a tag the caller gives.
 */
package com.torletia.mry.util;

import android.util.Log;

/**
 * Logging helpers that tag each line with the calling class and line.
 */
public class KLog {

    private static final String TAG = "KLog";

    public static void i(Object msg) {
        Log.i(tag(), String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(tag(), String.valueOf(msg));
    }

    public static void e(String tag, Object... objects) {
        StringBuilder builder = new StringBuilder();
        for (Object object : objects) {
            builder.append(object).append(' ');
        }
        Log.e(tag, builder.toString().trim());
    }

    public static void json(String json) {
        Log.d(tag(), json);
    }

    private static String tag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 3) {
            return TAG;
        }
        // Index 2 skips tag() and the KLog method that called it, which leaves that method's
        // caller, giving e.g. "MainActivity:42".
        String name = trace[2].getClassName();
        return name.substring(name.lastIndexOf('.') + 1) + ":" + trace[2].getLineNumber();
    }
}
