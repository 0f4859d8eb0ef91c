/*
 * Turns a pay request into the JSON a pay call sends, signed with the pay key from the config. The
 * same sorted map that is signed becomes the JSON, so the fields and the sign always match.
 */
package com.ss.union.game.sdk.pay.sign;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class PaySignUtils {

    /** sign: MD5(按 key 排序的 k=v&...&key=支付密钥)；无支付密钥时返回 "" */
    public static String createPayJson(String uid, String appOrderNo, String subject, String totalAmount,
                                       String notifyUrl, String itemTagId, String priceTag,
                                       long priceInCentForItem, int count, String imgSrc, String panelImgSrc) {
        String payKey = ConfigManager.PayConfig.getPayKey();
        if (TextUtils.isEmpty(payKey)) {
            return "";
        }
        // Names alternate with values; the long and the int are boxed and print as plain digits,
        // for example 600 and 1.
        Object[] fields = {"uid", uid, "order_no", appOrderNo, "subject", subject, "total_amount", totalAmount,
                "notify_url", notifyUrl, "product_id", itemTagId, "price_tag", priceTag,
                "price_in_cent_for_item", priceInCentForItem, "count", count,
                "img_src", imgSrc, "panel_img_src", panelImgSrc};
        // TreeMap orders keys by String comparison, which fixes the order the sign is computed
        // over.
        TreeMap<String, Object> sorted = new TreeMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            // Null fields are dropped from both the signed text and the JSON, while empty strings
            // are kept. For the test's sign() call with pay key "key", the text is
            // count=1&notify_url=notify&order_no=order-1&price_in_cent_for_item=600&price_tag=6&product_id=diamond&subject=gems&total_amount=600&uid=user-1&key=key,
            // with both image fields left out.
            if (fields[i + 1] != null) {
                sorted.put((String) fields[i], fields[i + 1]);
            }
        }
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, Object> field : sorted.entrySet()) {
            content.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        // The pay key ends the signed text but never enters the JSON.
        content.append("key=").append(payKey);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(content.toString().getBytes("UTF-8"));
            // BigInteger(1, …) reads the digest as positive. %032x pads it to 32 hex digits,
            // restoring any leading zeros the number drops.
            return new JSONObject(sorted).put("sign", String.format("%032x", new BigInteger(1, md5))).toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns the same empty string as the no-key case.
            return "";
        }
    }
}
