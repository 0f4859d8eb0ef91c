/*
 * Reports whether the com.danjuan.virtual package is installed by asking for its package info; a
 * failed lookup means it is not installed.
 */
package com.ss.union.game.sdk.core.base.utils;

import android.content.pm.PackageManager;

import com.ss.union.game.sdk.core.LGSDKCore;

public class DanJuanUtils {
    public static boolean isRunningDanJuanVirtual() {
        try {
            // Requires init to have stored an Activity; only NameNotFoundException is caught.
            LGSDKCore.getActivity().getPackageManager().getPackageInfo("com.danjuan.virtual", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
