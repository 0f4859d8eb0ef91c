/*
 * Cashier dialog showing the order's pay info and extra info. 支付 sends the order id to
 * PayApi.payOrder with the game's callback; any other button answers 104 at once.
 */
package com.ss.union.game.sdk.pay.fragment;

import android.content.DialogInterface;

import com.ss.union.game.sdk.pay.PayApi;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;

/** 收银台 */
public class PayFragment extends PayDialogFragment {
    private String orderId;
    private LGPayCallback callback;

    public static void show(String orderId, String payInfo, String extraInfo, LGPayCallback callback) {
        PayFragment fragment = new PayFragment();
        fragment.orderId = orderId;
        fragment.callback = callback;
        fragment.show("收银台\n" + payInfo + "\n订单号：" + extraInfo, "支付", "取消");
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The dialog closes on click, and the pay result arrives later on the main thread.
            PayApi.payOrder(orderId, callback);
        } else {
            callback.onPayResult(104, "用户取消支付");
        }
    }
}
