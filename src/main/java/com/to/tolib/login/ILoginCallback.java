/*
 * Callback through which a login reports its numeric status and data string.
 */
package com.to.tolib.login;

/** 登入结果回调 */
public interface ILoginCallback {
    void onLoginResult(int status, String data);
}
