/*
 * Receives a share's outcome as a success flag and a message.
 */
package com.to.tolib.share;

/** 分享结果回调 */
public interface IShareCallback {
    void onShareResult(boolean success, String msg);
}
