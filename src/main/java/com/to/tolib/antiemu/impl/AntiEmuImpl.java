/*
 * Combines probes from the anti-detection library into four environment tests and one combined
 * report. Each test ORs several probes and stops at the first hit, so later probes run only when
 * earlier ones find nothing. check runs the four tests in order and passes the callback their
 * results, plus a flag that is true only when none of them fired.
 */
package com.to.tolib.antiemu.impl;

import android.content.Context;

import com.to.tolib.antiemu.IAntiEmu;
import com.to.tolib.antiemu.IAntiEmuCallback;

import diff.strazzere.anti.debugger.FindDebugger;
import diff.strazzere.anti.emulator.FindEmulator;
import diff.strazzere.anti.monkey.FindMonkey;
import diff.strazzere.anti.taint.FindTaint;

public class AntiEmuImpl implements IAntiEmu {
    /**
     * 是否污点追踪分析
     */
    @Override
    public boolean isTaintTrackingDetected(Context context) {
        return FindTaint.hasAppAnalysisPackage(context)
                || FindTaint.hasTaintClass()
                || FindTaint.hasTaintMemberVariables();
    }

    @Override
    public boolean isMonkeyDetected() {
        if (FindMonkey.isUserAMonkey()) {
            return true;
        }
        return false;
    }

    /**
     * 是否使用了调试器调试过
     */
    @Override
    public boolean isDebugged() {
        boolean hasTracerPid = false;
        try {
            // If hasTracerPid throws, the exception is printed and treated as no tracer, so the
            // result then rests on isBeingDebugged alone.
            hasTracerPid = FindDebugger.hasTracerPid();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return FindDebugger.isBeingDebugged()
                || hasTracerPid;
    }

    /**
     * 是否运行在模拟器上
     */
    @Override
    public boolean isQEmuEnvDetected(Context context) {
        // A non-ARM CPU counts as an emulator by itself, so on such a device the result is true
        // before any identifier or file probe runs.
        return (!FindEmulator.isARM()
                || FindEmulator.hasKnownDeviceId(context)
                || FindEmulator.hasKnownImsi(context)
                || FindEmulator.hasEmulatorBuild(context)
                || FindEmulator.hasKnownPhoneNumber(context)
                || FindEmulator.hasPipes()
                || FindEmulator.hasQEmuDrivers()
                || FindEmulator.hasEmulatorAdb()
                || FindEmulator.hasQEmuFiles()
                || FindEmulator.hasGenyFiles());
    }

    @Override
    public void check(Context context, IAntiEmuCallback callback) {
        boolean debugged = isDebugged();
        boolean monkey = isMonkeyDetected();
        boolean qEmu = isQEmuEnvDetected(context);
        boolean taint = isTaintTrackingDetected(context);
        // The last argument negates the OR of the four results: all four false gives true, and any
        // single true gives false.
        callback.onAntiResult(debugged, monkey, qEmu, taint, !(debugged || monkey || qEmu || taint));
    }

}
