/*
 * Robolectric tests in which the test object is every bridge and callback at once, so each outcome
 * lands in result, and login outcomes also land in results. WeChatApp plays the WeChat app:
 * installWeChat() makes it visible to the SDK, and answer() lets it reply to the Intent the SDK
 * started. entry() then builds the entry activity from the reply and requires it to finish.
 */
package com.to.tolib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.to.sxcjh.wxapi.*;
import com.to.tolib.antiemu.*;
import com.to.tolib.login.*;
import com.to.tolib.pay.*;
import com.to.tolib.pay.impl.wxpay.*;
import com.to.tolib.share.*;
import com.to.tolib.share.impl.wx.TOWxShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.*;

import wechat.WeChatApp;

@RunWith(RobolectricTestRunner.class)
public class JobsTest implements ILogin.Bridge, IPay.Bridge, IShare.Bridge,
        ILoginCallback, IPayCallback, IShareCallback, IAntiEmuCallback {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Needed because the Alipay login answers on its own thread, so aliLogin waits on poll().
     * JUnit makes a new instance per test, so the capacity of 9 applies per test.
     */
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(9);
    /**
     * Latest outcome from any callback; each callback overwrites it, and the test reads it right
     * after the call that should have set it.
     */
    private String result;

    @Override public ILoginCallback getLoginCallback() { return this; }
    @Override public IPayCallback getPayCallback() { return this; }
    @Override public IShareCallback getShareCallback() { return this; }
    @Override public Context getContext() { return app; }
    @Override public Activity getActivity() { return Robolectric.buildActivity(Activity.class).create().get(); }
    @Override public void onLoginResult(int status, String data) { results.add(result = status + " " + data); }
    @Override public void onPayResult(boolean success, String msg) { result = success + " " + msg; }
    @Override public void onShareResult(boolean success, String msg) { result = success + " " + msg; }
    @Override public void onAntiResult(boolean debugged, boolean monkey, boolean qEmu, boolean taint, boolean other) {
        result = debugged + " " + monkey + " " + qEmu + " " + taint + " " + other;
    }

    /**
     * Makes WeChat look installed: the package satisfies the install check, and the provider
     * registered under AUTHORITY is where the mini-program launch reaches WeChatApp.query.
     */
    private void installWeChat() {
        shadowOf(app.getPackageManager()).installPackage(WeChatApp.packageInfo());
        Robolectric.setupContentProvider(WeChatApp.class, WeChatApp.AUTHORITY);
    }

    /** WeChat answers the app's request by starting the entry activity. */
    private <T extends Activity> T answer(Class<T> entry) {
        // Pops the Intent the SDK started for WeChat. WeChatApp replies by starting the entry
        // activity, whose Intent entry() pops next.
        WeChatApp.answer(app, shadowOf(app).getNextStartedActivity());
        return entry(entry);
    }

    private <T extends Activity> T entry(Class<T> entry) {
        T activity = Robolectric.buildActivity(entry, shadowOf(app).getNextStartedActivity()).create().get();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void wxLogin() {
        LoginFactory.CreateWXLogin("wxid", this).login();
        // With no WeChat package installed, the login is expected to report status -999.
        assertTrue(result.startsWith("-999 "));
        installWeChat();
        LoginFactory.CreateWXLogin("wxid", this).login();
        answer(WXEntryActivity.class);
        // WeChatApp's code is "code-" plus the request's state, so this also checks that the login
        // sent the state wechat_jbqb.
        assertEquals("0 code-wechat_jbqb", result);
    }

    /** No Alipay app or server here: the SDK answers its own failure status. */
    @Test
    public void aliLogin() throws InterruptedException {
        LoginFactory.CreateAliLogin("app_id=2021000000000000&target_id=t1", this).login();
        // poll waits up to 60 seconds for the worker thread and returns null on timeout, which
        // fails the assert.
        assertEquals("4000 ", results.poll(60, TimeUnit.SECONDS));
    }

    @Test
    public void wxShare() {
        installWeChat();
        new TOWxShare("wxid", this).share("hello");
        answer(WXEntryActivity.class);
        assertEquals("true null", result);
    }

    @Test
    public void wxAppPay() {
        installWeChat();
        // Keys and values are unquoted, which Android's lenient JSON parser accepts.
        String order = "{appid:wxid,partnerid:p,prepayid:w,package:P,noncestr:n,timestamp:1,sign:s}";
        TOWxPay pay = new TOWxPay("wxid", this);
        pay.pay(order);
        answer(WXPayEntryActivity.class);
        assertEquals("false 取消支付", result);
        WeChatApp.paid = true;
        pay.pay(order);
        WXPayEntryActivity entry = answer(WXPayEntryActivity.class);
        // Reset at once, because paid is static and would otherwise make later pay requests in
        // this JVM succeed.
        WeChatApp.paid = false;
        assertEquals("true ", result);
        PayResp resp = new PayResp();
        resp.errCode = -1;
        // Calls onResp directly to check how other error codes map to messages: -1 gives 支付失败 and
        // -3 gives 未知错误.
        entry.onResp(resp);
        assertEquals("false 支付失败", result);
        resp.errCode = -3;
        entry.onResp(resp);
        assertEquals("false 未知错误", result);
    }

    @Test
    public void wxMiniProgramPay() {
        installWeChat();
        TOXSWxPay pay = new TOXSWxPay("wxid", this);
        pay.pay("not json");
        assertTrue(result.startsWith("false 订单信息错误"));
        pay.pay("{userName:gh_pay,path:pay}");
        // No answer() call: the launch went through WeChatApp's provider query, which has already
        // started WXEntryActivity. paid is false, hence the cancelled outcome.
        entry(WXEntryActivity.class);
        assertEquals("false null", result);
    }

    @Test
    public void entryFinishesOnWeChatRequest() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        entry.onReq(new SendAuth.Req());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void antiEmu() {
        AntiEmuFactory.Instance().check(app, this);
        assertEquals("false false false false true", result);
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        // With an emulator-like fingerprint, the third flag is expected to be true and the last
        // one false.
        AntiEmuFactory.Instance().check(app, this);
        assertEquals("false false true false false", result);
    }
}
