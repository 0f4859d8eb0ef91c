/*
 * Each call names a backend path and passes its fields as alternating keys and values. post builds
 * the request JSON from them, sends it, parses the whole reply as JSON and hands that to answer,
 * which picks a branch by the callback's type. The server URL is read from the config's pay_server
 * when the request runs. Galaxy pay takes the uid from AccountInfo, and a real-name reply writes
 * the verified flag back there. Any failure becomes an empty reply, so every call still gets
 * exactly one answer, with code -1.
 */
package com.ss.union.game.sdk.pay;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.common.util.log.LogUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.account.AccountInfo;
import com.ss.union.game.sdk.pay.bean.OrderInfo;
import com.ss.union.game.sdk.pay.callback.CreateOrderCallback;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.callback.LGPayGalaxySupportCallback;
import com.ss.union.game.sdk.pay.callback.LGPaySupportCallback;
import com.ss.union.game.sdk.pay.callback.PayTipsForUnnamedCallback;

import org.json.JSONObject;

import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

/** 支付后端：子线程向 pay_server 发 JSON 请求，主线程回调 */
public class PayApi {

    static void queryPaySupport(long payMoney, LGPaySupportCallback callback) {
        post("/pay/support", callback, "pay_money", payMoney);
    }

    static void createOrder(String appId, String uid, String token, String deviceId,
                            String orderJson, CreateOrderCallback callback) {
        post("/order/create", callback, "app_id", appId, "uid", uid, "token", token,
                "device_id", deviceId, "order", orderJson);
    }

    static void queryGalaxyPaySupport(String productId, String eCardId, long money,
                                      LGPayGalaxySupportCallback callback) {
        post("/galaxy/support", callback, "product_id", productId, "subject", eCardId, "money", money);
    }

    static void payByGalaxy(String payJson, LGPayCallback callback) {
        // The uid is read from AccountInfo when the call is made, not passed in.
        post("/galaxy/pay", callback, "uid", AccountInfo.getUserId(), "order", payJson);
    }

    public static void payOrder(String orderId, LGPayCallback callback) {
        post("/order/pay", callback, "order_id", orderId);
    }

    /** 校验 uid 的实名信息，结果记入 AccountInfo */
    public static void verifyRealName(String uid, String name, String idNumber, PayTipsForUnnamedCallback callback) {
        post("/realname/verify", callback, "uid", uid, "name", name, "id_number", idNumber);
    }

    /**
     * params must alternate a String key and its value; an odd count or a non-String key throws
     * inside the try and ends as code -1. A null value leaves its key out of the body, as
     * JSONObject.put does with null.
     */
    private static void post(final String path, final Object callback, final Object... params) {
        // Each call gets its own thread, so replies to overlapping calls can arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    for (int i = 0; i < params.length; i += 2) {
                        result.put((String) params[i], params[i + 1]);
                    }
                    // An empty or relative pay_server makes the URL malformed, which ends as code
                    // -1.
                    URLConnection connection = new URL(LGSDKCore.getConfig().optString("pay_server") + path).openConnection();
                    // Needed to write a body; for an HTTP URL this also makes the request a POST.
                    connection.setDoOutput(true);
                    connection.getOutputStream().write(result.toString().getBytes("UTF-8"));
                    // The \A delimiter makes the first token the whole stream. An empty body or
                    // non-JSON text throws and ends as code -1.
                    result = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                } catch (Exception e) {
                    LogUtils.d("pay api " + path + " fail " + e);
                    // Drops any partly built request so its fields, such as order_id, are not read
                    // as reply fields.
                    result = new JSONObject();
                }
                final JSONObject data = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A reply without code or message gives -1 and the fixed no-response text,
                        // so {} answers (-1, 支付服务无响应).
                        answer(callback, data.optInt("code", -1), data.optString("message", "支付服务无响应"), data);
                    }
                });
            }
        }).start();
    }

    /**
     * The type tests run in this order and the first match wins. A callback implementing both
     * LGPayCallback and LGPaySupportCallback, like the test's Payer, always gets onPayResult.
     * Anything matching none of the first four types is cast to LGPayGalaxySupportCallback.
     */
    private static void answer(Object callback, int code, String message, JSONObject data) {
        if (callback instanceof LGPayCallback) {
            ((LGPayCallback) callback).onPayResult(code, message);
        } else if (callback instanceof LGPaySupportCallback) {
            ((LGPaySupportCallback) callback).onResponse(code, message);
        } else if (callback instanceof PayTipsForUnnamedCallback) {
            // The flag is written before the callback, whatever the code. A reply without valid,
            // such as a failed request, sets it false.
            AccountInfo.setRealNameVerified(data.optBoolean("valid"));
            ((PayTipsForUnnamedCallback) callback).onSuccess(data.optBoolean("valid"), data.optBoolean("adult"));
        } else if (callback instanceof CreateOrderCallback && code != 0) {
            ((CreateOrderCallback) callback).onFailure(code, message);
        } else if (callback instanceof CreateOrderCallback) {
            // Reached only on code 0; fields missing from the reply become empty strings.
            OrderInfo order = new OrderInfo();
            order.orderId = data.optString("order_id");
            order.payInfo = data.optString("pay_info");
            order.extraInfo = data.optString("extra_info");
            ((CreateOrderCallback) callback).onSuccess(order);
        } else if (code != 0) {
            ((LGPayGalaxySupportCallback) callback).onResponse(code, message);
        } else {
            ((LGPayGalaxySupportCallback) callback).onSupport(data.optInt("money"), data.optInt("cost"));
        }
    }
}
