/*
 * Reads app_id from the SDK config; the result is empty when the key is absent.
 */
package com.ss.union.game.sdk.core.base.config;

import com.ss.union.game.sdk.core.LGSDKCore;

public class AppIdManager {

    public static String lgAppID() {
        return LGSDKCore.getConfig().optString("app_id");
    }
}
