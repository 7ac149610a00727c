/*
 * Shares plain text to WeChat. The constructor registers the app id and becomes the static
 * Instance. share() checks that WeChat is installed, wraps the text in a text-message request and
 * sends it. WeChat's answer reaches the bridge's share callback through WXCallbacks.HandleResult.
 * A missing WeChat app is reported to the callback at once, without sending.
 */
package com.to.tolib.share.impl.wx;

import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.tolib.share.IShare;

import java.lang.ref.WeakReference;

/** WeChat share; the newest object receives WeChat's callbacks. */
public class TOWxShare implements IShare {

    private static final String Tag = TOWxShare.class.getSimpleName();

    /**
     * Weak, so once the bridge is collected, share() logs and returns, and onShare() drops the
     * result.
     */
    private WeakReference<Bridge> bridge;
    private IWXAPI api;

    /** Entry points for WXEntryActivity; both do nothing until a TOWxShare exists. */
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
                Instance.onShare(success, msg);
            }
        }
    }

    /**
     * Replaced by each constructor, so answers always go to the latest object's bridge, whichever
     * object sent the request.
     */
    private static TOWxShare Instance;

    /** Sends the text to a WeChat chat. */
    @Override
    public void share(String text) {
        Bridge b = bridge.get();
        if (null == b) {
            Log.w(Tag, "TOWxShare.share when bridge is null");
            return;
        }

        if (!api.isWXAppInstalled()) {
            b.getShareCallback().onShareResult(false, "没有检测到微信，无法进行微信分享");
            return;
        }
        WXTextObject textObject = new WXTextObject(text);
        WXMediaMessage msg = new WXMediaMessage(textObject);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        Log.d(Tag, "TOWxShare SendReq");
        // Returns before WeChat answers. Success or failure reaches the callback only through
        // HandleResult; the test, for example, expects true with a null message.
        api.sendReq(req);
    }

    private void onShare(boolean success, String msg) {
        Bridge b = bridge.get();
        if (null != b) {
            b.getShareCallback().onShareResult(success, msg);
        }
    }

    public TOWxShare(final String wxId, final Bridge b) {
        bridge = new WeakReference<>(b);
        api = WXAPIFactory.createWXAPI(b.getContext(), wxId, false);
        api.registerApp(wxId);
        Instance = this;
    }
}
