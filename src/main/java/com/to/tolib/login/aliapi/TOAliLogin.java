/*
 * Starts Alipay authorization for a login. The constructor keeps the auth string and a weak link
 * to the bridge. login() takes the bridge's activity, runs the SDK call off the calling thread,
 * and hands the parsed status and result to the bridge's login callback.
 */
package com.to.tolib.login.aliapi;

import android.util.Log;

import com.alipay.sdk.app.AuthTask;
import com.to.tolib.login.ILogin;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Runs the Alipay SDK's auth on a worker thread, because the SDK blocks until it answers.
 */
public class TOAliLogin implements ILogin {

    private static final String Tag = TOAliLogin.class.getSimpleName();

    /**
     * Weak, so a collected bridge makes login() log a warning and return without starting
     * anything.
     */
    private WeakReference<Bridge> bridge;
    private String authInfo;

    @Override
    public void login() {
        final Bridge b = bridge.get();
        if (null == b) {
            Log.w(Tag, "TOAliLogin.login when bridge is null");
            return;
        }
        Log.d(Tag, "TOAliLogin authV2");
        final AuthTask task = new AuthTask(b.getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = task.authV2(authInfo, true);
                Log.d(Tag, "TOAliLogin onLogin => " + result);
                // This callback runs on the worker thread. resultStatus is parsed to an int, so an
                // answer of "4000" with an empty result reaches the callback as 4000 and "".
                b.getLoginCallback().onLoginResult(Integer.parseInt(result.get("resultStatus")), result.get("result"));
            }
        }).start();
    }

    public TOAliLogin(final String authInfo, final Bridge b) {
        bridge = new WeakReference<>(b);
        this.authInfo = authInfo;
    }
}
