// Stand-in for the SDK's analytics: a device id per process; events go to the log.
package com.ss.union.game.sdk.core.applog;

import com.ss.union.game.sdk.common.util.log.LogUtils;

import org.json.JSONObject;

import java.util.UUID;

public class AppLogManager {
    private static final AppLogManager INSTANCE = new AppLogManager();
    private final String did = UUID.randomUUID().toString();

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    public String getDid() {
        return did;
    }

    public void onEvent(String event, JSONObject params) {
        LogUtils.d("applog event " + event + " " + params);
    }
}
