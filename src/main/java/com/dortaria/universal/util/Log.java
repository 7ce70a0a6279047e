/*
 * Forwards error messages, with or without a throwable, to Android's Log.e.
 */
package com.dortaria.universal.util;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        android.util.Log.e(tag, msg, throwable);
    }
}
