/*
 * Wraps the WeChat SDK authorization flow behind ILogin. The constructor registers an API for the
 * given app id and stores itself in the static Instance. The static WXCallbacks use Instance to
 * reach that API when the entry activity receives an intent, and to deliver the login result. The
 * result goes to the bridge's login callback, which is dropped once the weakly held bridge has
 * been collected.
 */
package com.to.tolib.login.wxapi;

import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.tolib.login.ILogin;

import java.lang.ref.WeakReference;

public class TOWxLogin implements ILogin {

    private static final String Tag = TOWxLogin.class.getSimpleName();

    /**
     * Held weakly so this object does not keep the bridge, and the activity behind it, alive.
     */
    private WeakReference<Bridge> bridge;
    private IWXAPI api;

    public static class WXCallbacks {
        public static void HandleIntent(Intent intent, IWXAPIEventHandler handler) {
            Log.d(Tag, "WXCallbacks ---- HandleIntent");
            if (null != Instance) {
                Instance.api.handleIntent(intent, handler);
            }
        }

        public static void OnLogin(int status, String data) {
            Log.d(Tag, "WXCallbacks ---- OnLogin => " + status + ", " + data);
            if (null != Instance) {
                Instance.onLogin(status, data);
            }
        }
    }

    private static TOWxLogin Instance;

    @Override
    public void login() {
        Bridge b = bridge.get();
        if (null == b) {
            Log.w(Tag, "TOWxLogin.login when bridge is null");
            return;
        }

        // Without the WeChat app, the callback gets status -999 at once and no request is sent.
        if (!api.isWXAppInstalled()) {
            b.getLoginCallback().onLoginResult(-999, "没有检测到微信任务，无法进行微信登入");
            return;
        }
        Log.d(Tag, "TOWxLogin SendReq");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_jbqb";
        api.sendReq(req);
    }

    private void onLogin(int status, String data) {
        Bridge b = bridge.get();
        if (null != b) {
            b.getLoginCallback().onLoginResult(status, data);
        }
    }

    public TOWxLogin(final String wxId, final Bridge b) {
        bridge = new WeakReference<>(b);
        api = WXAPIFactory.createWXAPI(b.getContext(), wxId, false);
        api.registerApp(wxId);
        // This makes the new object the target of the static callbacks. A later construction
        // replaces it, so only the most recent instance receives intents and results.
        Instance = this;
    }
}
