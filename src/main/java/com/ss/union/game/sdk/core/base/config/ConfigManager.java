/*
 * Derives settings from the shared SDK state: the app's display label from the stored Activity and
 * the pay key from the config.
 */
package com.ss.union.game.sdk.core.base.config;

import android.app.Activity;

import com.ss.union.game.sdk.core.LGSDKCore;

public class ConfigManager {

    public static class AppConfig {

        public static String appName() {
            Activity activity = LGSDKCore.getActivity();
            // Empty before init, when no Activity is held yet.
            return activity == null ? "" : activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        }
    }

    public static class PayConfig {

        public static String getPayKey() {
            // Empty when absent, which PaySignUtils treats as having no key.
            return LGSDKCore.getConfig().optString("pay_key");
        }
    }
}
