// Stand-in for the WeChat app: it answers a request (answer(): the Intent started for WeChat; query():
// a mini-program launch) by starting the app's entry activity. Pays answer cancelled unless paid.
package wechat;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

public final class WeChatApp extends ContentProvider {

    public static final String AUTHORITY = "com.tencent.mm.sdk.comm.provider";
    public static boolean paid;

    /** WeChat's package, with the pay entry that the SDK reads. */
    public static PackageInfo packageInfo() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        return info;
    }

    public static void answer(Context context, Intent request) {
        Bundle extras = request.getExtras();
        int type = extras.getInt("_wxapi_command_type");
        BaseResp resp = new PayResp();
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.state = new SendAuth.Req(extras).state;
            // The real WeChat returns an authorization code issued by its servers; here the code
            // is only derived from the request's state, so state wechat_jbqb gives
            // code-wechat_jbqb.
            auth.code = "code-" + auth.state;
            resp = auth;
        } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            resp = new SendMessageToWX.Resp();
        }
        resp.transaction = extras.getString("_wxapi_basereq_transaction");
        reply(context, extras.getString(ConstantsAPI.APP_PACKAGE), resp);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (uri.getPath().equals("/launchWXMiniprogram")) {
            // Replies at once without opening any mini program, unlike WeChat, which launches the
            // mini program for the user.
            reply(getContext(), getContext().getPackageName(), new WXLaunchMiniProgram.Resp());
        }
        return null;
    }

    private static void reply(Context context, String app, BaseResp resp) {
        int type = resp.getType();
        if (type == ConstantsAPI.COMMAND_PAY_BY_WX || type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            resp.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
        }
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        args.targetPkgName = app;
        args.targetClassName = app + (type == ConstantsAPI.COMMAND_PAY_BY_WX ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity");
        MMessageActV2.send(new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
