/*
 * Real-name form shown before pay, with two text fields under the message. 确认 sends the logged-in
 * user id with the entered name and ID number to PayApi.verifyRealName, whose reply reaches the
 * callback and also updates AccountInfo. Any other button calls onCancel.
 */
package com.ss.union.game.sdk.pay.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ss.union.game.sdk.core.base.account.AccountInfo;
import com.ss.union.game.sdk.pay.PayApi;
import com.ss.union.game.sdk.pay.callback.PayTipsForUnnamedCallback;

/** 支付前的实名认证 */
public class PayTipsForUnnamedFragment extends PayDialogFragment {
    private PayTipsForUnnamedCallback callback;
    private EditText name;
    private EditText idNumber;

    public static void show(PayTipsForUnnamedCallback callback) {
        PayTipsForUnnamedFragment fragment = new PayTipsForUnnamedFragment();
        fragment.callback = callback;
        fragment.show("支付前请完成实名认证", "确认", "取消");
    }

    @Override
    View createView() {
        // Runs while onCreateDialog builds the dialog, so name and idNumber are set before any
        // click reaches onClick.
        name = new EditText(getActivity());
        // The fixed ids text1 and text2 let other code find the fields from the dialog's root
        // view, as the pay test does.
        name.setId(android.R.id.text1);
        name.setHint("姓名");
        idNumber = new EditText(getActivity());
        idNumber.setId(android.R.id.text2);
        idNumber.setHint("身份证号");
        LinearLayout form = new LinearLayout(getActivity());
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(name);
        form.addView(idNumber);
        return form;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            callback.onCancel();
            return;
        }
        // Inputs are not checked here: empty or malformed values go to the backend, whose valid
        // flag decides. The answer comes later on the main thread, after the dialog has closed.
        PayApi.verifyRealName(AccountInfo.getUserId(), name.getText().toString(), idNumber.getText().toString(), callback);
    }
}
