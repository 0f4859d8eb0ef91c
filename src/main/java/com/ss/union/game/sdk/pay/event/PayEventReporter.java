/*
 * Sends pay funnel events under fixed names, each with a small JSON of parameters, to the
 * AppLogManager singleton. Every report method goes through onEvent.
 */
package com.ss.union.game.sdk.pay.event;

import com.ss.union.game.sdk.core.applog.AppLogManager;

import org.json.JSONObject;

import java.util.Collections;

public class PayEventReporter {

    public static void reportPayCall(String appName) {
        // The one-entry map becomes the event's only parameter.
        onEvent("lg_pay_call", new JSONObject(Collections.singletonMap("app_name", appName)));
    }

    public static void reportPayStart() {
        onEvent("lg_pay_start", new JSONObject());
    }

    public static void reportPayFail(int code) {
        // The code is boxed to Integer and stored as a JSON number, for example {"code":104}.
        onEvent("lg_pay_fail", new JSONObject(Collections.singletonMap("code", code)));
    }

    public static void reportYoungTipsShow() {
        onEvent("lg_pay_young_tips_show", new JSONObject());
    }

    public static void reportUnnamedTipsShow() {
        onEvent("lg_pay_unnamed_tips_show", new JSONObject());
    }

    private static void onEvent(String event, JSONObject params) {
        AppLogManager.getInstance().onEvent(event, params);
    }
}
