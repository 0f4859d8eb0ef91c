/*
 * Lets the coin-pay dialog tell its caller which pay mode was chosen.
 */
package com.ss.union.game.sdk.pay.callback;

public interface CheckoutPayModeCallBack {
    void onCheckoutGalaxyPayMode();

    void onCheckoutNativePayMode();
}
