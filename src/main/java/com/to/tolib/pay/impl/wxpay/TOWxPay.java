/*
 * Sends a WeChat in-app payment. The constructor registers the app id with a WeChat API object and
 * becomes the static Instance. pay() checks that WeChat is installed, turns the order JSON into a
 * PayReq and sends it. WeChat's later answer comes in through the static WXCallbacks, which pass
 * the intent to the API and the outcome to the bridge's pay callback. A missing WeChat app or a
 * bad order is reported to the callback at once, and nothing is sent.
 */
package com.to.tolib.pay.impl.wxpay;

import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.tolib.pay.IPay;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/** WeChat app pay; the newest object receives WeChat's callbacks. */
public class TOWxPay implements IPay {

    private static final String Tag = TOWxPay.class.getSimpleName();

    /**
     * Weak, so this object never keeps the bridge alive; once the bridge is collected, pay() logs
     * and returns, and onPay() drops the result.
     */
    private WeakReference<Bridge> bridge;
    private IWXAPI api;

    /** Entry points for WXPayEntryActivity; both do nothing until a TOWxPay exists. */
    public static class WXCallbacks {
        public static void HandleIntent(Intent intent, IWXAPIEventHandler handler) {
            Log.d(Tag, "HandleIntent");
            if (null != Instance) {
                Instance.api.handleIntent(intent, handler);
            }
        }

        public static void HandleResult(boolean success, String msg) {
            Log.d(Tag, "HandleResult => " + success + ", " + msg);
            if (null != Instance) {
                Instance.onPay(success, msg);
            }
        }
    }

    /**
     * Set by every constructor, so creating a second TOWxPay sends every later answer to the
     * second one, even for a request the first one sent.
     */
    private static TOWxPay Instance;

    /** orderInfo: the game server's JSON order (appid, partnerid, prepayid, package, noncestr, timestamp, sign). */
    @Override
    public void pay(String orderInfo) {
        Bridge b = bridge.get();
        if (null == b) {
            Log.w(Tag, "TOWxPay.pay when bridge is null");
            return;
        }

        if (!api.isWXAppInstalled()) {
            b.getPayCallback().onPayResult(false, "没有检测到微信，无法进行微信支付");
            return;
        }
        PayReq req = new PayReq();
        try {
            // All seven keys are required, and a missing one throws JSONException before anything
            // is sent. Android's getString coerces numbers, so the test's timestamp:1 becomes "1".
            JSONObject order = new JSONObject(orderInfo);
            req.appId = order.getString("appid");
            req.partnerId = order.getString("partnerid");
            req.prepayId = order.getString("prepayid");
            req.packageValue = order.getString("package");
            req.nonceStr = order.getString("noncestr");
            req.timeStamp = order.getString("timestamp");
            req.sign = order.getString("sign");
        } catch (JSONException e) {
            b.getPayCallback().onPayResult(false, "订单信息错误: " + e.getMessage());
            return;
        }
        Log.d(Tag, "TOWxPay SendReq");
        // Returns without an outcome; the pay callback fires only when HandleResult later calls
        // onPay.
        api.sendReq(req);
    }

    private void onPay(boolean success, String msg) {
        Bridge b = bridge.get();
        if (null != b) {
            b.getPayCallback().onPayResult(success, msg);
        }
    }

    public TOWxPay(final String wxId, final Bridge b) {
        bridge = new WeakReference<>(b);
        api = WXAPIFactory.createWXAPI(b.getContext(), wxId, false);
        api.registerApp(wxId);
        Instance = this;
    }
}
