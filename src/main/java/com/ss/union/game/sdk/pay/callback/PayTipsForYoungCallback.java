/*
 * Told when the minor pay-limit notice is dismissed.
 */
package com.ss.union.game.sdk.pay.callback;

public interface PayTipsForYoungCallback {
    void onClose();
}
