/*
 * Outcome of the real-name dialog: the verify flags, or cancel when the user declines.
 */
package com.ss.union.game.sdk.pay.callback;

public interface PayTipsForUnnamedCallback {
    void onSuccess(boolean isValid, boolean isAdult);

    void onCancel();
}
