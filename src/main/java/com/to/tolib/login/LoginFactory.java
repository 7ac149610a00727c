package com.to.tolib.login;

import com.to.tolib.login.aliapi.TOAliLogin;
import com.to.tolib.login.wxapi.TOWxLogin;

public class LoginFactory {

    /**
     * <p>
     * Create 方法等待 bridge 输入，返回对象引用，结果通过 bridge 的 LoginCallback 进行返回
     *
     * <p>
     * 使用方式：
     *
     * <p>
     * // 例子一：使用微信登入 SDK 进行登入
     * LoginFactory.CreateWXLogin(wxId,ILogin.Bridge);
     *
     * <p>
     * // 例子二：使用支付宝登入 SDK 进行登入
     * LoginFactory.CreateAliLogin(authInfo,ILogin.Bridge);
     */
    private LoginFactory() {

    }

    /**
     * Each call builds a new login object. The newest WeChat login replaces the previous one as
     * the target of static callbacks.
     */
    public static ILogin CreateWXLogin(final String wxId, final ILogin.Bridge bridge) {
        return new TOWxLogin(wxId, bridge);
    }

    /**
     * authInfo is handed unchanged to TOAliLogin.
     */
    public static ILogin CreateAliLogin(final String authInfo, final ILogin.Bridge bridge) {
        return new TOAliLogin(authInfo, bridge);
    }

}
