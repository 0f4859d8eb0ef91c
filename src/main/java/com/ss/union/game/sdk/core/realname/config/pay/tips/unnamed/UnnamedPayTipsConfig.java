/*
 * Reads the unnamed_pay_tips flag from the SDK config; false when absent.
 */
package com.ss.union.game.sdk.core.realname.config.pay.tips.unnamed;

import com.ss.union.game.sdk.core.LGSDKCore;

public class UnnamedPayTipsConfig {

    public static boolean isShowTips() {
        return LGSDKCore.getConfig().optBoolean("unnamed_pay_tips");
    }
}
