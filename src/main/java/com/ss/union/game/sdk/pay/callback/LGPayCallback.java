/*
 * Receives one pay result code with its message.
 */
package com.ss.union.game.sdk.pay.callback;

public interface LGPayCallback {
    void onPayResult(int code, String message);
}
