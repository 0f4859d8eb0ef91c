/*
 * Plain holder for a created order's id, display text and extra info.
 */
package com.ss.union.game.sdk.pay.bean;

public class OrderInfo {
    public String orderId;
    public String payInfo;
    public String extraInfo;
}
