/*
 * Carries out the pay-mode choice made inside the Galaxy pay fragment, using the pay JSON, caller
 * callback and service held by the shared GalaxySupportCallback. The Galaxy choice hands the same
 * JSON and callback to PayApi.payByGalaxy. The native choice starts the ordinary order flow in
 * PayServiceImpl.
 */
package com.ss.union.game.sdk.pay;

import com.ss.union.game.sdk.common.util.log.LogUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.AccountInfo;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.pay.callback.CheckoutPayModeCallBack;

class CheckoutModeCallback implements CheckoutPayModeCallBack {
    final GalaxySupportCallback support;

    CheckoutModeCallback(final GalaxySupportCallback support) {
        this.support = support;
    }

    @Override
    public void onCheckoutGalaxyPayMode() {
        LogUtils.d("pay queryGalaxyPaySupport onCheckoutGalaxyPayMode");
        PayApi.payByGalaxy(support.payJson,
                support.callback);
    }

    @Override
    public void onCheckoutNativePayMode() {
        LogUtils.d("pay queryGalaxyPaySupport onCheckoutNativePayMode");
        // Credentials are read when the choice is made, not at dispatch, so they reflect any
        // account change made while the fragment was open.
        String appId = AppIdManager.lgAppID();
        String uid = AccountInfo.getUserId();
        String token = AccountInfo.getToken();
        String deviceId = AppLogManager.getInstance().getDid();
        support.payService.checkoutNativePayMode(appId, uid, token, deviceId,
                support.payJson,
                support.callback);
    }
}
