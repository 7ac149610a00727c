// Stand-in for the anti-emulator library's taint-tracking checks, which no registry here serves.
package diff.strazzere.anti.taint;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Field;

public class FindTaint {

    /** True when the taint analysis app is installed. */
    public static boolean hasAppAnalysisPackage(Context context) {
        try {
            context.getPackageManager().getPackageInfo("org.appanalysis", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when the runtime ships a taint class. */
    public static boolean hasTaintClass() {
        try {
            Class.forName("dalvik.system.Taint");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** True when FileDescriptor carries a taint field. */
    public static boolean hasTaintMemberVariables() {
        for (Field field : java.io.FileDescriptor.class.getDeclaredFields()) {
            if (field.getName().toLowerCase().contains("taint")) {
                return true;
            }
        }
        return false;
    }
}
