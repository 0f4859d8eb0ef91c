/*
 * Handles the answer to the Galaxy support query started by PayServiceImpl.checkoutGalaxyPayMode,
 * holding the service, signed pay JSON and caller callback for the next step. A non-support
 * response falls back to the native order flow with freshly read credentials. A support answer
 * opens the Galaxy pay fragment with two helpers that share this object, so the fragment can
 * report a result or switch pay mode.
 */
package com.ss.union.game.sdk.pay;

import com.ss.union.game.sdk.common.util.log.LogUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.AccountInfo;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.callback.LGPayGalaxySupportCallback;
import com.ss.union.game.sdk.pay.fragment.GalaxyPayFragment;

class GalaxySupportCallback implements LGPayGalaxySupportCallback {
    final PayServiceImpl payService;
    final String payJson;
    final LGPayCallback callback;

    GalaxySupportCallback(PayServiceImpl payService,
                          final String payJson,
                          final LGPayCallback callback) {
        this.payService = payService;
        this.payJson = payJson;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, String msg) {
        LogUtils.d("pay queryGalaxyPaySupport failure code " + code + " msg " + msg);
        // 未投放走原订单支付
        String appId = AppIdManager.lgAppID();
        String uid = AccountInfo.getUserId();
        String token = AccountInfo.getToken();
        String deviceId = AppLogManager.getInstance().getDid();
        payService.checkoutNativePayMode(appId, uid, token, deviceId,
                payJson,
                callback);
    }

    @Override
    public void onSupport(int money, int cost) {
        LogUtils.d("pay queryGalaxyPaySupport success money " + money + " cost "
                + cost);
        // 投放走小额支付
        GalaxyPayFragment.show(payJson, money, cost,
                new GalaxyPayResultCallback(this),
                new CheckoutModeCallback(this));
    }
}
