/*
 * Holds one shared AntiEmuImpl, built when the class loads, which Instance returns to every
 * caller.
 */
package com.to.tolib.antiemu;

import com.to.tolib.antiemu.impl.AntiEmuImpl;

public class AntiEmuFactory {

    private static IAntiEmu instance = new AntiEmuImpl();

    /**
     * 获取反模拟器/反调试检测实例
     */
    public static IAntiEmu Instance() {
        return instance;
    }

}
