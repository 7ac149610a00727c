// Stand-in for the anti-emulator library's emulator checks, which no registry here serves.
package diff.strazzere.anti.emulator;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.Scanner;

public class FindEmulator {

    public static boolean isARM() {
        return Build.SUPPORTED_ABIS[0].startsWith("arm");
    }

    public static boolean hasKnownDeviceId(Context context) {
        return "000000000000000".equals(telephony(context, 0));
    }

    public static boolean hasKnownImsi(Context context) {
        return "310260000000000".equals(telephony(context, 1));
    }

    /** The emulator's numbers are 1555521 and its even console port, 5554 to 5584. */
    public static boolean hasKnownPhoneNumber(Context context) {
        String number = telephony(context, 2);
        return number != null && number.matches("1555521(555[468]|55[67][02468]|558[024])");
    }

    public static boolean hasEmulatorBuild(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk") || Build.MANUFACTURER.contains("Genymotion");
    }

    public static boolean hasPipes() {
        return exists("/dev/socket/qemud", "/dev/qemu_pipe");
    }

    public static boolean hasQEmuDrivers() {
        return read("/proc/tty/drivers").contains("goldfish");
    }

    /** adbd listening on the emulator's port 5555 (0x15B3). */
    public static boolean hasEmulatorAdb() {
        return read("/proc/net/tcp").contains(":15B3 00000000:0000 0A");
    }

    public static boolean hasQEmuFiles() {
        return exists("/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props");
    }

    public static boolean hasGenyFiles() {
        return exists("/dev/socket/genyd", "/dev/socket/baseband_genyd");
    }

    /** null where the platform refuses. */
    private static String telephony(Context context, int which) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return which == 0 ? manager.getDeviceId() : which == 1 ? manager.getSubscriberId() : manager.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static boolean exists(String... files) {
        for (String file : files) {
            if (new File(file).exists()) {
                return true;
            }
        }
        return false;
    }

    private static String read(String file) {
        try (Scanner scanner = new Scanner(new FileInputStream(file)).useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        } catch (Exception e) {
            return "";
        }
    }
}
