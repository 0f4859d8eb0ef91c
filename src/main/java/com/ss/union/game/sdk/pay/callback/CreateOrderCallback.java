/*
 * Receives an order-create reply: an OrderInfo on code 0, otherwise the code and message.
 */
package com.ss.union.game.sdk.pay.callback;

import com.ss.union.game.sdk.pay.bean.OrderInfo;

public interface CreateOrderCallback {
    void onFailure(int code, String message);

    void onSuccess(OrderInfo order);
}
