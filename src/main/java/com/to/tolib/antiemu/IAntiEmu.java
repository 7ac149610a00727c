package com.to.tolib.antiemu;

import android.content.Context;

/**
 * Every check returns true when the condition is detected. For isMonkeyDetected, true means the
 * input was not made by a person.
 */
public interface IAntiEmu {

    /**
     * 是否使用了调试器调试过
     *
     * @return true 被调试过; false 没被调试过
     */
    boolean isDebugged();

    /**
     * 用户交互操作是否是人为完成的
     *
     * @return true 不是人为完成; false 是人为完成的
     */
    boolean isMonkeyDetected();

    /**
     * 是否运行在模拟器上
     *
     * @param context 安卓的上下文
     * @return true 运行在模拟器上; false 运行在真机上
     */
    boolean isQEmuEnvDetected(Context context);

    /**
     * 是否污点追踪分析
     *
     * @return true: 处于污点追踪分析下; false: 未处于污点追踪分析模式
     */
    boolean isTaintTrackingDetected(Context context);

    /**
     * 进行全部检测，结果通过 callback 返回
     */
    void check(Context context, IAntiEmuCallback callback);

}
