/*
 * Share entry point, plus the Bridge a share uses to reach its context and result callback.
 */
package com.to.tolib.share;

import android.content.Context;

/** share() returns nothing; its result arrives later through the Bridge's IShareCallback. */
public interface IShare {

    /**
     * - 进行分享操作，分享结果会进入 Bridge 中的 ShareCallback 中
     */
    void share(String text);

    interface Bridge {
        IShareCallback getShareCallback();

        Context getContext();
    }

}
