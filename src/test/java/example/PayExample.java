/*
 * Runnable example of one game pay. It inits with a local PayBackend, logs in a verified player
 * and calls tryPay for one item. It then polls the main looper and presses the positive button of
 * any showing dialog until the callback sets result. With that backend, the cashier's 支付 gets 105,
 * 支付未完成.
 */
package example;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.account.AccountInfo;
import com.ss.union.game.sdk.pay.PayServiceImpl;
import com.ss.union.game.sdk.pay.backend.PayBackend;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** A game pays one item and taps 支付 in the cashier: mvn -B test -Dtest=PayExample */
@RunWith(RobolectricTestRunner.class)
public class PayExample {
    private String result;

    @Test
    public void payOneItem() throws Exception {
        LGSDKCore.init(Robolectric.buildActivity(Activity.class).setup().get(), new JSONObject()
                .put("app_id", "10001").put("pay_key", "example-key").put("pay_server", PayBackend.start()));
        // realNameVerified is true and the config has no unnamed_pay_tips, so no real-name form
        // comes before the cashier.
        AccountInfo.login("player-1", "token-1", true, false);
        // Prices are in cents, so 600 is 6 yuan, for one item with no image.
        PayServiceImpl.INSTANCE.tryPay("game-order-1", "60钻石", 600, "https://game.example/notify",
                "diamond_60", "6元", 600, 1, null, new LGPayCallback() {
                    @Override
                    public void onPayResult(int code, String message) {
                        result = "code = " + code + " msg = " + message;
                    }
                });
        while (result == null) {
            Thread.sleep(20);
            // Runs the callbacks PayApi posts to the main thread; without this, result would stay
            // null.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog cashier = ShadowAlertDialog.getLatestAlertDialog();
            if (cashier != null && cashier.isShowing()) {
                // Clicking positive closes the dialog, and the pay result then comes from PayApi
                // on a later poll.
                cashier.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
        }
        System.out.println("支付结果: " + result);
    }
}
