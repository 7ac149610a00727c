/*
 * Receives WeChat app-payment results and reports each one to TOWxPay as a success flag plus a
 * message. Intents from creation and from reuse go to the pay module's handler, which calls
 * onResp, and the activity then finishes.
 */
package com.to.sxcjh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.to.tolib.pay.impl.wxpay.TOWxPay;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String Tag = WXPayEntryActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TOWxPay.WXCallbacks.HandleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        TOWxPay.WXCallbacks.HandleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(Tag, "!!! onPayFinish, >> " + resp.errCode + ", " + resp.getType());
        // Only pay-by-WeChat responses are reported; other types close the activity without a
        // callback.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // User cancel, OK and the general error each get a fixed message. Every other errCode
            // falls to default, so each pay response yields exactly one HandleResult call, and
            // only success passes an empty message.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    TOWxPay.WXCallbacks.HandleResult(false, "取消支付");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    TOWxPay.WXCallbacks.HandleResult(true, "");
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    TOWxPay.WXCallbacks.HandleResult(false, "支付失败");
                    break;
                default:
                    TOWxPay.WXCallbacks.HandleResult(false, "未知错误");
            }
        }

        finish();
    }

}
