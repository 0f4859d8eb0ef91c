/*
 * Coin-pay confirmation dialog that shows the amount and the coin cost. Confirm and 其他方式 go to the
 * CheckoutPayModeCallBack, and 取消 goes to the pay callback.
 */
package com.ss.union.game.sdk.pay.fragment;

import android.content.DialogInterface;

import com.ss.union.game.sdk.pay.callback.CheckoutPayModeCallBack;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;

/** 小鱼币支付，可改用其他方式 */
public class GalaxyPayFragment extends PayDialogFragment {
    private LGPayCallback callback;
    private CheckoutPayModeCallBack checkout;

    public static void show(String payJson, int money, int cost,
                            LGPayCallback callback, CheckoutPayModeCallBack checkout) {
        GalaxyPayFragment fragment = new GalaxyPayFragment();
        fragment.callback = callback;
        fragment.checkout = checkout;
        // money is in cents and shown as yuan with two decimals, so 600 gives 6.00元; cost is shown
        // as given. The labels become the positive, negative and neutral buttons in that order.
        fragment.show(String.format("小鱼币支付\n金额：%.2f元\n需要小鱼币：%d个", money / 100.0, cost),
                "小鱼币支付", "取消", "其他方式");
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The checkout callback decides what coin pay does next; nothing is sent from here.
            checkout.onCheckoutGalaxyPayMode();
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            checkout.onCheckoutNativePayMode();
        } else {
            // Reached by 取消, the negative button; the dialog is not cancelable, so only buttons
            // land here.
            callback.onPayResult(104, "用户取消支付");
        }
    }
}
