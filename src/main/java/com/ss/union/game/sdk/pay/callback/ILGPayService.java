/*
 * Pay entry points for a game: pay by separate fields or by a signed pay JSON, query support for
 * an amount, and build that signed JSON.
 */
package com.ss.union.game.sdk.pay.callback;

public interface ILGPayService {
    void tryPay(String appOrderNo, String subject, long totalPriceInCent, String callback,
                String itemTagId, String priceTag, long priceInCentForItem, int count,
                String imgSrc, LGPayCallback lgPayCallback);

    void tryPay(String payJson, LGPayCallback lgPayCallback);

    void queryPaySupport(long payMoney, LGPaySupportCallback callback);

    /**
     * totalPriceInCent is a String here but a long in the first tryPay.
     */
    String generateSign(String userId, String appOrderNo, String subject,
                        String totalPriceInCent, String callback, String itemTagId,
                        String priceTag, long priceInCentForItem, int count,
                        String imgSrc, String panelImgSrc);
}
