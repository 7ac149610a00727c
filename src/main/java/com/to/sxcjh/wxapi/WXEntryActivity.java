/*
 * Receives WeChat SDK callbacks for login, share and mini-program payment, and routes each
 * response to the static callback holder of the matching module. Each intent, whether it arrives
 * at creation or when the activity is reused, is offered to all three holders, and their APIs call
 * back onReq or onResp here. The activity finishes after any request or response, so it is open
 * only while a result is delivered.
 */
package com.to.sxcjh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.to.tolib.login.wxapi.TOWxLogin;
import com.to.tolib.pay.impl.wxpay.TOXSWxPay;
import com.to.tolib.share.impl.wx.TOWxShare;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String Tag = WXEntryActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // TOWxLogin's holder does nothing while no TOWxLogin has been constructed, so an intent
        // meant for another module is passed on without effect.
        TOWxLogin.WXCallbacks.HandleIntent(getIntent(), this);
        TOWxShare.WXCallbacks.HandleIntent(getIntent(), this);
        TOXSWxPay.WXCallbacks.HandleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery, because the activity can be
        // reused instead of recreated.
        setIntent(intent);
        TOWxLogin.WXCallbacks.HandleIntent(intent, this);
        TOWxShare.WXCallbacks.HandleIntent(intent, this);
        TOXSWxPay.WXCallbacks.HandleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests that start from WeChat are not served; the activity simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(Tag, "WXEntryActivity ===> onResp  " + resp.getType() + ", " + resp.errCode);
        if (ConstantsAPI.COMMAND_SENDAUTH == resp.getType()) {
            // 微信授权成功/取消/失败
            Log.d(Tag, "WXEntryActivity ===> COMMAND_SENDAUTH ");
            // The cast holds only because the type check matched the auth command. The code and
            // the raw errCode go to the login callback.
            String code = ((SendAuth.Resp) resp).code;
            TOWxLogin.WXCallbacks.OnLogin(resp.errCode, code);

        } else if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == resp.getType()) {
            // 微信分享成功/失败
            Log.d(Tag, "WXEntryActivity ===> COMMAND_SENDMESSAGE_TO_WX ");
            String msg = ((SendMessageToWX.Resp) resp).errStr;
            // Success means errCode equals ERR_OK; any other code, including a cancel, reports
            // false along with errStr.
            TOWxShare.WXCallbacks.HandleResult(BaseResp.ErrCode.ERR_OK == resp.errCode, msg);

        } else if (ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM == resp.getType()) {
            // 微信小程序支付成功/失败
            Log.d(Tag, "WXEntryActivity ===> COMMAND_LAUNCH_WX_MINIPROGRAM ");
            String msg = ((WXLaunchMiniProgram.Resp) resp).errStr;
            TOXSWxPay.WXCallbacks.HandleResult(BaseResp.ErrCode.ERR_OK == resp.errCode, msg);
        }

        // Responses of any other type are only logged before the activity closes.
        Log.d(Tag, "WXEntryActivity ===> Finish ");
        finish();
    }

}
