/*
 * Writes debug lines to the Android log under one fixed SDK tag.
 */
package com.ss.union.game.sdk.common.util.log;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LGSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
