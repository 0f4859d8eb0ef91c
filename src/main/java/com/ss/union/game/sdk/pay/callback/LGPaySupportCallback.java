/*
 * Receives the code and message of a pay-support query.
 */
package com.ss.union.game.sdk.pay.callback;

public interface LGPaySupportCallback {
    void onResponse(int code, String msg);
}
