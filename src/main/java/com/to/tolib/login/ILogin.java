package com.to.tolib.login;

import android.app.Activity;
import android.content.Context;

/**
 * login() returns nothing; its result arrives later through the Bridge's ILoginCallback.
 */
public interface ILogin {

    /**
     * - 进行登录操作，登入结果会进入 Bridge 中的 LoginCallback 中
     */
    void login();

    /**
     * - 子类通过实现 ILogin 中的子接口 ILogin.Bridge，来完成 Login 的初始化和登入结果回调
     */
    interface Bridge {
        /**
         * - LoginCallback 获取方法，获得 ILogin 中的登录过程结果回调对象
         * @return 返回缓存起来的登录结果回调对象
         */
        ILoginCallback getLoginCallback();

        /**
         * Context 对象获取方法，完成和 SDK 相关的初始化
         * @return 返回上层业务逻辑提供的 Context 对象
         */
        Context getContext();

        /**
         * Activity 反向传递给底层 SDK
         * @return 返回上层业务逻辑提供的 Activity 对象
         */
        Activity getActivity();

    }

}
