// Stand-in for the anti-emulator library's monkey check, which no registry here serves.
package diff.strazzere.anti.monkey;

import android.app.ActivityManager;

public class FindMonkey {

    /** True when the input comes from a test monkey, as the runtime reports it. */
    public static boolean isUserAMonkey() {
        return ActivityManager.isUserAMonkey();
    }
}
