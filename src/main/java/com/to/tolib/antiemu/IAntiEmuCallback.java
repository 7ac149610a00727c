package com.to.tolib.antiemu;

/**
 * Receives all detection flags in one call. isOtherModel stands for the case where none of the
 * other four conditions holds.
 */
public interface IAntiEmuCallback {

    /**
     * 使用反模拟器和反调试后的回调
     *
     * @param isDebugged        是否在调试模式下
     * @param isMonkey          交互操作是否是人为完成的
     * @param isQEmu            是否在模拟器上
     * @param isTaintTracking   是否处于污点追踪模式
     * @param isOtherModel      以上都不是的模式
     */
    void onAntiResult(boolean isDebugged, boolean isMonkey, boolean isQEmu, boolean isTaintTracking, boolean isOtherModel);
}
