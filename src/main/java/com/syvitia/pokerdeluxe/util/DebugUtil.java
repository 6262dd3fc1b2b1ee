/*
 * Logs debug and error lines under one tag; with arguments the text goes through String.format,
 * without them it is logged unchanged, percent signs included.
 */
package com.syvitia.pokerdeluxe.util;

import android.util.Log;

public class DebugUtil
{
    private static final String TAG = "pokerdeluxe";

    public static void debug(String format, Object... args)
    {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void error(String format, Object... args)
    {
        Log.e(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
