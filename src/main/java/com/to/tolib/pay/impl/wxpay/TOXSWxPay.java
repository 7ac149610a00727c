/*
 * Pays through a WeChat mini program. The constructor registers the app id and becomes the static
 * Instance. pay() checks that WeChat is installed, reads the mini program's user name and path
 * from the order JSON, and asks WeChat to launch it. The later answer reaches the bridge's pay
 * callback through WXCallbacks.HandleResult. A missing WeChat app or a parse failure goes to the
 * callback at once, and no request is sent.
 */
package com.to.tolib.pay.impl.wxpay;

import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.tolib.pay.IPay;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/** WeChat mini-program pay; the newest object receives WeChat's callbacks. */
public class TOXSWxPay implements IPay {

    private static final String Tag = TOXSWxPay.class.getSimpleName();

    /**
     * Weak, so once the bridge is collected, pay() logs and returns, and onPay() drops the result.
     */
    private WeakReference<Bridge> bridge;
    private IWXAPI api;

    /** Entry points for WXEntryActivity; both do nothing until a TOXSWxPay exists. */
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
     * Replaced by each constructor, so an object created later also takes over the answers to
     * requests that earlier objects sent.
     */
    private static TOXSWxPay Instance;

    /** orderInfo: JSON naming the paying mini program (userName) and its path. */
    @Override
    public void pay(String orderInfo) {
        Bridge b = bridge.get();
        if (null == b) {
            Log.w(Tag, "TOXSWxPay.pay when bridge is null");
            return;
        }

        if (!api.isWXAppInstalled()) {
            b.getPayCallback().onPayResult(false, "没有检测到微信，无法进行微信支付");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        try {
            // Both keys are required. Input that is not JSON, such as "not json", throws here and
            // is reported as 订单信息错误 followed by the parser's message.
            JSONObject order = new JSONObject(orderInfo);
            req.userName = order.getString("userName");
            req.path = order.getString("path");
        } catch (JSONException e) {
            b.getPayCallback().onPayResult(false, "订单信息错误: " + e.getMessage());
            return;
        }
        // Always targets the released build of the mini program, never a trial or development
        // build.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        Log.d(Tag, "TOXSWxPay SendReq");
        // The outcome arrives only later, through HandleResult.
        api.sendReq(req);
    }

    private void onPay(boolean success, String msg) {
        Bridge b = bridge.get();
        if (null != b) {
            b.getPayCallback().onPayResult(success, msg);
        }
    }

    public TOXSWxPay(final String wxId, final Bridge b) {
        bridge = new WeakReference<>(b);
        api = WXAPIFactory.createWXAPI(b.getContext(), wxId, false);
        api.registerApp(wxId);
        Instance = this;
    }
}
