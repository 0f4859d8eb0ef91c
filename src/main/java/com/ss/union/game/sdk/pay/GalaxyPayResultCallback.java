/*
 * Logs the Galaxy pay fragment's result and forwards its code and message unchanged to the caller
 * callback held by the shared GalaxySupportCallback.
 */
package com.ss.union.game.sdk.pay;

import com.ss.union.game.sdk.common.util.log.LogUtils;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;

class GalaxyPayResultCallback implements LGPayCallback {
    final GalaxySupportCallback support;

    GalaxyPayResultCallback(final GalaxySupportCallback support) {
        this.support = support;
    }

    @Override
    public void onPayResult(int code, String message) {
        LogUtils.d("pay GalaxyPayFragment onPayResult code " + code + " msg " + message);
        support.callback.onPayResult(code, message);
    }
}
