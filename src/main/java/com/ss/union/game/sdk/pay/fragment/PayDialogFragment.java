/*
 * Base for the pay dialogs. A subclass sets its own fields, then calls show with a message and
 * button labels. onCreateDialog later builds an AlertDialog from those plus whatever createView
 * returns, and every button goes to the subclass's onClick.
 */
package com.ss.union.game.sdk.pay.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.core.LGSDKCore;

/** 支付弹窗：不可取消，显示在 SDK 的 Activity 上，按钮交给 onClick */
abstract class PayDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private String message;
    private String[] buttons;

    /**
     * Labels map to positive, negative and neutral in that order; at least one is needed, or
     * onCreateDialog fails on buttons[0].
     */
    void show(String message, String... buttons) {
        this.message = message;
        this.buttons = buttons;
        setCancelable(false);
        // Requires init to have stored an Activity; the tag is the subclass's simple name.
        show(LGSDKCore.getActivity().getFragmentManager(), getClass().getSimpleName());
    }

    /**
     * No extra view by default; subclasses return input fields here.
     */
    View createView() {
        return null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage(message).setView(createView())
                .setPositiveButton(buttons[0], this)
                .setNegativeButton(buttons.length > 1 ? buttons[1] : null, this)
                .setNeutralButton(buttons.length > 2 ? buttons[2] : null, this)
                .create();
    }
}
