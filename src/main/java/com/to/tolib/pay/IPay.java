/*
 * Payment entry point, plus the Bridge a payment uses to reach its context and result callback.
 */
package com.to.tolib.pay;

import android.content.Context;

/** pay() returns nothing; its result arrives later through the Bridge's IPayCallback. */
public interface IPay {

    /**
     * - 进行支付操作，支付结果会进入 Bridge 中的 PayCallback 中
     */
    void pay(String orderInfo);

    interface Bridge {
        IPayCallback getPayCallback();

        Context getContext();
    }

}
