/*
 * Runs the SDK's in-app payment flow through one shared instance. Both tryPay overloads wrap the
 * caller callback with logging, validate SDK, login and order fields, and pass a signed pay JSON
 * to dispatchPay. dispatchPay debounces, checks credentials and picks the Galaxy path or the
 * native order path. The Galaxy path queries support and continues in GalaxySupportCallback; the
 * native path may first ask an unnamed user to confirm, then creates an order and shows the pay
 * fragment or an underage tip. Failures come back as a code and message, except a debounced call,
 * which returns with no callback.
 */
package com.ss.union.game.sdk.pay;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.log.LogUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.AccountInfo;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.realname.config.pay.tips.unnamed.UnnamedPayTipsConfig;
import com.ss.union.game.sdk.pay.bean.OrderInfo;
import com.ss.union.game.sdk.pay.callback.CreateOrderCallback;
import com.ss.union.game.sdk.pay.callback.ILGPayService;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.callback.LGPaySupportCallback;
import com.ss.union.game.sdk.pay.callback.PayTipsForUnnamedCallback;
import com.ss.union.game.sdk.pay.callback.PayTipsForYoungCallback;
import com.ss.union.game.sdk.pay.event.PayEventReporter;
import com.ss.union.game.sdk.pay.fragment.PayFragment;
import com.ss.union.game.sdk.pay.fragment.PayTipsForUnnamedFragment;
import com.ss.union.game.sdk.pay.fragment.PayTipsForYoungFragment;
import com.ss.union.game.sdk.pay.sign.PaySignUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayServiceImpl implements ILGPayService {

    /**
     * lastCallTime lives on this object, so the debounce window is shared by every caller that
     * goes through INSTANCE.
     */
    public static final PayServiceImpl INSTANCE = new PayServiceImpl();

    /**
     * For example, a second dispatch 400 ms after an accepted one is dropped, while one 1000 ms
     * after it passes.
     */
    private static final int DEBOUNCE_INTERVAL_MS = 1000;
    /**
     * Epoch milliseconds of the last accepted dispatch; the initial 0 lets the first call through.
     */
    private long lastCallTime = 0;

    @Override
    public void tryPay(@NonNull String appOrderNo, @NonNull String subject, long totalPriceInCent, @NonNull String callback,
                       @NonNull String itemTagId, String priceTag, long priceInCentForItem, int count,
                       String imgSrc, LGPayCallback lgPayCallback) {
        LogUtils.d("pay start 1");
        PayEventReporter.reportPayCall(ConfigManager.AppConfig.appName());
        // With no callback there is nowhere to report a failure, so the call ends after only the
        // pay-call event.
        if (lgPayCallback == null) {
            LogUtils.d("pay callback cannot be null");
            return;
        }

        // All later steps report through this wrapper, so every result is logged once before it
        // reaches the caller.
        final LGPayCallback newCallback = new LGPayCallback() {

            @Override
            public void onPayResult(int code, String message) {
                LogUtils.d("pay result: code = " + code + " msg = " + message);
                lgPayCallback.onPayResult(code, message);
            }
        };
        // A true result means the callback has already been told; the 103 fail event is reported
        // here even when validation already reported 101 for a missing login. This overload
        // requires the configured pay key.
        if (validatePayParams(appOrderNo,
                subject,
                totalPriceInCent,
                callback,
                ConfigManager.PayConfig.getPayKey(),
                true,
                newCallback)) {
            PayEventReporter.reportPayFail(103);
            return;
        }
        // The price is passed as decimal text, e.g. 600 cents becomes "600"; the panel image
        // argument is passed empty here, while generateSign lets callers set it.
        String payJson = PaySignUtils.createPayJson(AccountInfo.getUserId(),
                appOrderNo, subject,
                totalPriceInCent + "",
                callback, itemTagId, priceTag, priceInCentForItem, count, imgSrc, "");
        if (TextUtils.isEmpty(payJson)) {
            newCallback.onPayResult(103, "生成签名信息失败，请检查参数");
            PayEventReporter.reportPayFail(103);
            return;
        }
        dispatchPay(payJson, newCallback);
    }

    /**
     * Takes an already signed pay JSON, reads fields back only to validate them, and dispatches
     * the original string unchanged.
     */
    @Override
    public void tryPay(String payJson, LGPayCallback lgPayCallback) {
        LogUtils.d("pay start 2");
        PayEventReporter.reportPayCall(ConfigManager.AppConfig.appName());
        if (lgPayCallback == null) {
            LogUtils.d("pay callback cannot be null");
            return;
        }
        final LGPayCallback newCallback = new LGPayCallback() {
            @Override
            public void onPayResult(int code, String message) {
                LogUtils.d("pay result: code = " + code + " msg = " + message);
                lgPayCallback.onPayResult(code, message);
            }
        };
        try {
            // Missing keys become empty strings or 0 through optString and optLong, so they fail
            // validation instead of throwing; text that is not a JSON object is answered with 103.
            JSONObject jsonObject = new JSONObject(payJson);
            String appOrderNo = jsonObject.optString("order_no");
            String subject = jsonObject.optString("subject");
            long totalAmount = jsonObject.optLong("total_amount");
            String callback = jsonObject.optString("notify_url");
            // checkPayKey is false, so no pay key is required on this path.
            if (validatePayParams(appOrderNo, subject, totalAmount, callback, null, false, newCallback)) {
                PayEventReporter.reportPayFail(103);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            newCallback.onPayResult(103, "生成签名信息失败，请检查参数");
            PayEventReporter.reportPayFail(103);
            return;
        }
        dispatchPay(payJson, newCallback);
    }

    /**
     * Checks run in order SDK init, login, then amount, and the first failure answers once with
     * -204, 101 or 4 without any network call.
     */
    @Override
    public void queryPaySupport(long payMoney, final LGPaySupportCallback callback) {
        LogUtils.d("queryPaySupport start");
        if (callback == null) {
            LogUtils.d("pay callback cannot be null");
            return;
        }
        LGPaySupportCallback supportCallback = new LGPaySupportCallback() {
            @Override
            public void onResponse(int code, String msg) {
                LogUtils.d("queryPaySupport result: code = " + code + " msg = " + msg);
                callback.onResponse(code, msg);
            }
        };
        // 检查SDK状态
        if (!LGSDKCore.isSdkInitSuccess()) {
            supportCallback.onResponse(-204, "SDK还未初始化完成");
            return;
        }
        if (!AccountInfo.isLogin()) {
            supportCallback.onResponse(101, "当前未登录，不可支付，请先登录.");
            return;
        }
        // Zero counts as invalid, as do negative amounts.
        if (payMoney <= 0) {
            supportCallback.onResponse(4, "输入金额必须大于0");
            return;
        }
        PayApi.queryPaySupport(payMoney, supportCallback);
    }

    /**
     * Only builds the signed pay JSON, with no SDK, login or parameter checks; the result suits
     * the single-argument tryPay.
     */
    @Override
    public String generateSign(@NonNull String userId, @NonNull String appOrderNo, @NonNull String subject,
                               String totalPriceInCent, @NonNull String callback, @NonNull String itemTagId,
                               String priceTag, long priceInCentForItem, int count,
                               String imgSrc, String panelImgSrc) {
        return PaySignUtils.createPayJson(userId,
                appOrderNo, subject,
                totalPriceInCent + "",
                callback, itemTagId, priceTag, priceInCentForItem, count, imgSrc, panelImgSrc);
    }

    /**
     * Shared native order path, also entered from GalaxySupportCallback and CheckoutModeCallback.
     * If the unnamed-user dialog is shown it stops here and the flow resumes from that dialog.
     * Otherwise it creates an order and, on success, opens PayFragment with the returned order id,
     * pay info and extra info.
     */
    final void checkoutNativePayMode(String appId,
                                     String uid,
                                     String token,
                                     String deviceId,
                                     String orderJson,
                                     LGPayCallback callback) {
        // 原订单走法
        LogUtils.d("pay checkoutNativePayMode start");
        if (checkUnnamedPayTips(orderJson, callback)) return;
        LogUtils.d("pay createOrder start");
        PayApi.createOrder(appId, uid, token, deviceId,
                orderJson, new CreateOrderCallback() {
                    @Override
                    public void onFailure(final int code, final String message) {
                        LogUtils.d("pay createOrder fail code " + code + " msg " + message);
                        // Codes 61002, 61003 and 61004 first show the underage tip and report the
                        // original code and message only when it closes; any other failure is
                        // reported at once.
                        if (61002 == code ||
                                61003 == code ||
                                61004 == code) {
                            // 未成年防沉迷提示
                            PayEventReporter.reportYoungTipsShow();
                            LogUtils.d("pay  PayTipsForYoungFragment show");
                            PayTipsForYoungFragment.show(new PayTipsForYoungCallback() {
                                @Override
                                public void onClose() {
                                    LogUtils.d("pay  PayTipsForYoungFragment close");
                                    callback.onPayResult(code, message);
                                }
                            });
                            return;
                        }
                        callback.onPayResult(code, message);
                    }

                    @Override
                    public void onSuccess(OrderInfo order) {
                        LogUtils.d("pay createOrder success " + order.orderId);
                        // PayFragment's result is relayed unchanged; no success event is reported
                        // here.
                        PayFragment.show(order.orderId,
                                order.payInfo,
                                order.extraInfo,
                                new LGPayCallback() {
                                    @Override
                                    public void onPayResult(int code, String message) {
                                        callback.onPayResult(code, message);
                                    }
                                });
                    }
                });
    }

    /**
     * Reads total_amount, product_id and subject from the pay JSON and queries Galaxy support with
     * them; the answer continues in GalaxySupportCallback.
     */
    private void checkoutGalaxyPayMode(final LGPayCallback callback,
                                       final String payJson) {
        // 先查询是否支持小鱼币支付
        LogUtils.d("pay checkoutGalaxyPayMode start");
        long money = 0L;
        String productId = "";
        String eCardId = "";
        // A parse error is only logged, and the fields keep their initial values, which the checks
        // below reject with 103.
        try {
            JSONObject jsonObject = new JSONObject(payJson);
            money = jsonObject.optLong("total_amount");
            productId = jsonObject.optString("product_id");
            eCardId = jsonObject.optString("subject");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(productId)) {
            callback.onPayResult(103,
                    String.format("小鱼币请求参数 %s 为空，检查product_id", productId));
            return;
        }

        if (TextUtils.isEmpty(eCardId)) {
            callback.onPayResult(103,
                    String.format("小鱼币请求参数 %s 为空，检查subject", eCardId));
            return;
        }
        // money may be 0 when total_amount is missing, as it is not checked on this path.
        PayApi.queryGalaxyPaySupport(productId, eCardId, money,
                new GalaxySupportCallback(this, payJson, callback));
    }

    /**
     * Common tail of both tryPay overloads and of the unnamed-user confirmation. A call inside the
     * debounce window is dropped, so the caller receives no result for it.
     */
    private void dispatchPay(String payJson,
                             LGPayCallback callback) {

        if (isRepeatedCall()) {
            return;
        }

        // The pay-start event fires inside this check, so a debounced call records neither start
        // nor failure.
        if (checkCreateOrderParams(payJson, callback)) return;

        boolean isGalaxySKInstalled = DanJuanUtils.isRunningDanJuanVirtual();
        boolean isGalaxyTourLogin = AccountInfo.isGalaxyTourLogin();

        // The Galaxy path needs both the isRunningDanJuanVirtual environment and a login that is
        // not a Galaxy tour login; a tour login inside that environment, or any call outside it,
        // takes the native path.
        if (isGalaxySKInstalled && !isGalaxyTourLogin) {
            checkoutGalaxyPayMode(callback, payJson);
        } else {
            // 其他情况走原订单支付
            checkoutNativePayMode(AppIdManager.lgAppID(),
                    AccountInfo.getUserId(),
                    AccountInfo.getToken(),
                    AppLogManager.getInstance().getDid(),
                    payJson,
                    callback);
        }
    }

    /**
     * 重复点击检测
     *
     * @return 是否重复点击
     */
    private boolean isRepeatedCall() {
        // Only accepted calls move lastCallTime, so the window runs from the last accepted call.
        // For calls at 0, 600 and 1100 ms, 600 is dropped and 1100 passes because 1100 - 0 >=
        // 1000. If the clock moves back, the difference is negative and calls are dropped until it
        // passes the stored time.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastCallTime < DEBOUNCE_INTERVAL_MS) {
            return true;
        }
        lastCallTime = currentTime;
        return false;
    }

    /**
     * 校验支付参数的合法性
     *
     * @param checkPayKey true 时检查 payKey 参数
     * @return true 非法, false 合法
     */
    private boolean validatePayParams(final String appOrderNo,
                                      final String subject,
                                      final long totalAmount,
                                      final String notifyUrl,
                                      final String payKey,
                                      boolean checkPayKey,
                                      final LGPayCallback lgPayCallback) {
        // Returns true when invalid. Checks run in order: SDK init (-204), then login with a
        // non-empty user id (101, also recorded as a fail event), then the order fields.
        if (lgPayCallback == null) {
            return true;
        }
        // 检查SDK状态
        if (!LGSDKCore.isSdkInitSuccess()) {
            lgPayCallback.onPayResult(-204, "SDK还未初始化完成");
            return true;
        }

        if (!AccountInfo.isLogin() ||
                TextUtils.isEmpty(AccountInfo.getUserId())) {
            lgPayCallback.onPayResult(101, "无法支付，请登录后再调用支付");
            // 支付失败打点
            PayEventReporter.reportPayFail(101);
            return true;
        }
        // The field checks take the first problem in order: order number, subject, notify URL, pay
        // key when checkPayKey is set, then an amount of 0 or below.
        String msg = null;
        if (TextUtils.isEmpty(appOrderNo)) {
            msg = "";
        } else if (TextUtils.isEmpty(subject)) {
            msg = "";
        } else if (TextUtils.isEmpty(notifyUrl)) {
            msg = "";
        } else if (checkPayKey && TextUtils.isEmpty(payKey)) {
            msg = "";
        } else if (totalAmount <= 0) {
            msg = "";
        }
        if (!TextUtils.isEmpty(msg)) {
            lgPayCallback.onPayResult(103,
                    String.format("", msg));
            return true;
        }
        return false;
    }

    /**
     * Returns true when dispatch must stop. The start event is recorded before any check, so even
     * an empty pay JSON, answered with 103, counts as a start.
     */
    private boolean checkCreateOrderParams(final String payJson, final LGPayCallback callback) {
        if (callback == null) {
            return true;
        }
        // 支付开始打点
        PayEventReporter.reportPayStart();
        if (TextUtils.isEmpty(payJson)) {
            callback.onPayResult(103,
                    "生成签名信息失败，请检查参数");
            // 支付失败打点
            PayEventReporter.reportPayFail(103);
            return true;
        }
        // These credential reads only gate the dispatch; the native path reads them again when it
        // is chosen.
        String appId = AppIdManager.lgAppID();
        String uid = AccountInfo.getUserId();
        String token = AccountInfo.getToken();
        String deviceId = AppLogManager.getInstance().getDid();
        String msg = null;
        if (TextUtils.isEmpty(appId)) {
            msg = "";
        } else if (TextUtils.isEmpty(uid)) {
            msg = "";
        } else if (TextUtils.isEmpty(token)) {
            msg = "";
        } else if (TextUtils.isEmpty(deviceId)) {
            msg = "";
        }
        if (!TextUtils.isEmpty(msg)) {
            callback.onPayResult(103,
                    String.format("", msg));
            // 支付失败打点
            PayEventReporter.reportPayFail(103);
            return true;
        }
        return false;
    }

    /**
     * Returns true when the confirmation dialog was shown and the caller must stop. The flow then
     * resumes from the dialog: confirming re-runs the whole dispatchPay, including debounce and
     * credential checks, and cancelling reports 104.
     */
    private boolean checkUnnamedPayTips(final String payJson, final LGPayCallback callback) {
        // check是否需要弹框
        if (UnnamedPayTipsConfig.isShowTips() && !AccountInfo.isRealNameVerified()) {
            // 支付流程中弹框二次确认
            PayEventReporter.reportUnnamedTipsShow();
            LogUtils.d("pay PayTipsForUnnamedFragment show");
            PayTipsForUnnamedFragment.show(new PayTipsForUnnamedCallback() {
                @Override
                public void onSuccess(boolean isValid, boolean isAdult) {
                    LogUtils.d("pay PayTipsForUnnamedFragment success isValid " + isValid + " isAdult " + isAdult);
                    // isValid and isAdult are only logged; any confirmation re-dispatches the same
                    // pay JSON and callback.
                    dispatchPay(payJson, callback);
                }

                @Override
                public void onCancel() {
                    LogUtils.d("pay PayTipsForUnnamedFragment cancel ");
                    callback.onPayResult(104, "");
                }
            });
            return true;
        }
        return false;
    }

}
