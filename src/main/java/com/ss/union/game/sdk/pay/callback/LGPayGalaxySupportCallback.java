/*
 * Coin-pay support reply: onSupport with the amount and coin cost on code 0, onResponse otherwise.
 */
package com.ss.union.game.sdk.pay.callback;

public interface LGPayGalaxySupportCallback {
    void onResponse(int code, String msg);

    void onSupport(int money, int cost);
}
