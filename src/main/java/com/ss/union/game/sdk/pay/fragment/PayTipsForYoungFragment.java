/*
 * Single-button notice that a minor's pay cannot go through; any click calls onClose.
 */
package com.ss.union.game.sdk.pay.fragment;

import android.content.DialogInterface;

import com.ss.union.game.sdk.pay.callback.PayTipsForYoungCallback;

/** 未成年人支付限制提示 */
public class PayTipsForYoungFragment extends PayDialogFragment {
    private PayTipsForYoungCallback callback;

    public static void show(PayTipsForYoungCallback callback) {
        PayTipsForYoungFragment fragment = new PayTipsForYoungFragment();
        fragment.callback = callback;
        // With only one label, only the positive 我知道了 button appears.
        fragment.show("未成年人充值受限，本次支付无法完成", "我知道了");
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onClose();
    }
}
