/*
 * Robolectric tests that drive PayServiceImpl the way a game would. Each test inits the SDK
 * against a local PayBackend server and logs an account in through AccountInfo. It then calls PAY,
 * taps the SDK's dialogs by button label and polls the main looper until the callback code
 * arrives. Expected codes come both from the backend's replies (0, 4, 105, 61002) and from the pay
 * service and dialogs (-204, 101, 103, 104). Pay calls are spaced more than a second apart because
 * a call within a second of the last one counts as a repeat.
 */
package com.ss.union.game.sdk.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.widget.Button;
import android.widget.EditText;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.account.AccountInfo;
import com.ss.union.game.sdk.pay.backend.PayBackend;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.callback.LGPaySupportCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Year;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayServiceImplTest {
    /**
     * One service instance shared by all tests.
     */
    private static final PayServiceImpl PAY = PayServiceImpl.INSTANCE;
    private String payServer;
    private Activity game;

    @Before
    public void startGame() throws Exception {
        // A fresh server on a free loopback port for each test; it only takes effect once init
        // puts its URL in the config.
        payServer = PayBackend.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Keeps this test's first pay call more than a second after the last call of an earlier
        // test.
        waitOutRepeatedCall();
    }

    /** In a sandbox of its own, with a fresh copy of the SDK's static state: the SDK is not yet started. */
    @Test
    @Config(instrumentedPackages = "com.ss.union.game.sdk.core")
    public void queryPaySupportAndTryPayCheckInitLoginAndAmount() throws Exception {
        // Before init, the support query answers -204.
        assertEquals(-204, new Payer().querySupport(600));
        init(false, "key");
        // After init but before login, both the query and a pay answer 101.
        assertEquals(101, new Payer().querySupport(600));
        assertEquals(101, tryPay(600, "diamond").awaitCode());
        AccountInfo.login("user-1", "token-1", true, false);
        // Zero reaches the backend's /pay/support, which needs pay_money above 0 and answers 4;
        // 600 gets 0.
        assertEquals(4, new Payer().querySupport(0));
        assertEquals(0, new Payer().querySupport(600));
    }

    @Test
    public void generateSignSignsThePayJsonThatTryPayPays() throws Exception {
        start();
        JSONObject json = new JSONObject(sign());
        // appOrderNo is stored as order_no and itemTagId as product_id.
        assertEquals("order-1 diamond", json.get("order_no") + " " + json.get("product_id"));
        Payer payJson = new Payer();
        // Paying with the signed JSON opens the cashier; 支付 reaches /order/pay, which answers 105.
        PAY.tryPay(json.toString(), payJson);
        assertEquals(105, payJson.tap("支付").awaitCode());
        init(false, "other-key");
        // The same fields under another key give a different sign.
        assertNotEquals(json.get("sign"), new JSONObject(sign()).get("sign"));
        init(false, "");
        // An empty pay key makes generateSign return an empty string, and a pay by fields then
        // fails with 103.
        assertEquals("", sign());
        assertEquals(103, tryPay(600, "diamond").awaitCode());
    }

    @Test
    public void danJuanPaysWithCoinsUpToTheLimit() throws Exception {
        start();
        PackageInfo danJuan = new PackageInfo();
        danJuan.packageName = "com.danjuan.virtual";
        // With this package installed, DanJuanUtils reports true, so pays take the coin-pay path.
        shadowOf(game.getPackageManager()).installPackage(danJuan);
        // A null itemTagId is refused with 103.
        assertEquals(103, tryPay(600, null).awaitCode());
        // A second call made right away has no answer by the time tryPay returns.
        assertNull(tryPay(600, null).code);
        waitOutRepeatedCall();
        // 600 is within the backend's 10000 coin-pay limit, so the coin dialog shows; 小鱼币支付 goes
        // to /galaxy/pay and gets 105.
        assertEquals(105, tryPay(600, "diamond").tap("小鱼币支付").awaitCode());
        waitOutRepeatedCall();
        // 其他方式 switches to the cashier; button waits until its 支付 shows.
        tryPay(600, "diamond").tap("其他方式").button("支付");
        waitOutRepeatedCall();
        // 10001 exceeds the limit, so /galaxy/support answers 2 and the cashier is expected
        // instead of the coin dialog.
        tryPay(10001, "diamond").button("支付");
    }

    @Test
    public void tryPayOfAnUnnamedPayerPassesTheRealNameCheckFirst() throws Exception {
        // With unnamed_pay_tips on, an unverified account sees the real-name form first.
        init(true, "key");
        AccountInfo.login("adult-1", "token-1", false, false);
        // Cancelling the form ends the pay with 104.
        assertEquals(104, tryPay(600, "diamond").tap("取消").awaitCode());
        waitOutRepeatedCall();
        // The empty form fails the backend's check, so the form is expected back; the second entry
        // is an adult ID and passes.
        Payer adult = tryPay(600, "diamond").realName("", "").realName("张三", "110101199001011234");
        // Once verified, the pay reaches the cashier and gets 105.
        assertEquals(105, adult.tap("支付").awaitCode());
        AccountInfo.login("minor-1", "token-1", false, false);
        waitOutRepeatedCall();
        // Puts a birth year ten years back into the date positions the backend parses, so the
        // holder is under 18.
        String minorId = "110101" + (Year.now().getValue() - 10) + "01011234";
        // The backend recorded this uid as a minor, so /order/create answers 61002, which is
        // delivered after the minor notice's 我知道了.
        assertEquals(61002, tryPay(600, "diamond").realName("李四", minorId).tap("我知道了").awaitCode());
    }

    private void init(boolean unnamedPayTips, String payKey) throws Exception {
        // Replaces the whole config each time, so a test can switch the pay key or the flag
        // midway.
        LGSDKCore.init(game, new JSONObject().put("app_id", "1").put("pay_key", payKey)
                .put("unnamed_pay_tips", unnamedPayTips).put("pay_server", payServer));
    }

    private void start() throws Exception {
        init(false, "key");
        AccountInfo.login("user-1", "token-1", true, false);
    }

    private static Payer tryPay(long amount, String itemTagId) {
        Payer payer = new Payer();
        // amount serves as both the total and the item price, for one item with no image.
        PAY.tryPay("order-1", "gems", amount, "notify", itemTagId, "6", amount, 1, null, payer);
        return payer;
    }

    private static String sign() {
        return PAY.generateSign("user-1", "order-1", "gems", "600", "notify", "diamond", "6", 600, 1, null, null);
    }

    private static void waitOutRepeatedCall() throws InterruptedException {
        // Just over one second, so the next pay call is not a repeat of the last.
        Thread.sleep(1100);
    }

    /** The game's side: keeps the answer and taps through the SDK's dialogs. */
    static class Payer implements LGPayCallback, LGPaySupportCallback {
        /**
         * An Integer, so null means no answer has come yet.
         */
        Integer code;

        @Override
        public void onPayResult(int code, String message) {
            this.code = code;
        }

        @Override
        public void onResponse(int code, String msg) {
            this.code = code;
        }

        int querySupport(long money) throws InterruptedException {
            PAY.queryPaySupport(money, this);
            return awaitCode();
        }

        int awaitCode() throws InterruptedException {
            // Each poll idles the main looper so posted callbacks run; idle fails the test after
            // 500 polls, about ten seconds.
            for (int i = 0; code == null; i++) {
                idle(i);
            }
            return code;
        }

        Button button(String label) throws InterruptedException {
            for (int i = 0; ; i++) {
                idle(i);
                // Only the latest dialog is searched, and only while it is showing.
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                // which runs from -3 to -1, the neutral, negative and positive button constants.
                for (int which = -3; dialog != null && dialog.isShowing() && which < 0; which++) {
                    // contentEquals is used because a button's text is a CharSequence.
                    if (label.contentEquals(dialog.getButton(which).getText())) {
                        return dialog.getButton(which);
                    }
                }
            }
        }

        Payer tap(String label) throws InterruptedException {
            button(label).performClick();
            // Runs the work the click posted before the caller continues.
            shadowOf(getMainLooper()).idle();
            return this;
        }

        /** Fills the real-name dialog and confirms it once the second that its retried pay falls under is out. */
        Payer realName(String name, String idNumber) throws InterruptedException {
            ((EditText) button("确认").getRootView().findViewById(android.R.id.text1)).setText(name);
            ((EditText) button("确认").getRootView().findViewById(android.R.id.text2)).setText(idNumber);
            waitOutRepeatedCall();
            return tap("确认");
        }

        private static void idle(int attempt) throws InterruptedException {
            // Attempt 500 fails the test with "timed out".
            assertNotEquals("timed out", 500, attempt);
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }
}
