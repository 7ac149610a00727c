/*
 * Receives a payment's outcome as a success flag and a message.
 */
package com.to.tolib.pay;

/** 支付结果回调 */
public interface IPayCallback {
    void onPayResult(boolean success, String msg);
}
