/*
 * Holds the SDK's process-wide state, the host Activity and the config JSON. The config readers,
 * pay calls and dialogs all read it through these getters.
 */
package com.ss.union.game.sdk.core;

import android.app.Activity;

import org.json.JSONObject;

public class LGSDKCore {
    private static Activity sActivity;
    /**
     * Starts empty, so opt reads made before init give defaults instead of failing.
     */
    private static JSONObject sConfig = new JSONObject();

    public static void init(Activity activity, JSONObject config) {
        sActivity = activity;
        sConfig = config;
    }

    public static boolean isSdkInitSuccess() {
        // True once any non-null Activity is given; the config is not checked.
        return sActivity != null;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static JSONObject getConfig() {
        return sConfig;
    }
}
