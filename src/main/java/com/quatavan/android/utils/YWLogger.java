/*
 * Writes lines under the tag YWLogger. Because d runs String.format first, too few args throw
 * instead of logging.
 */
package com.quatavan.android.utils;

import android.util.Log;

/**
 * The SDK's log, written to android.util.Log.
 */
public class YWLogger {

    static final String TAG = "YWLogger";

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void e(Throwable e, String msg) {
        Log.e(TAG, msg, e);
    }
}
