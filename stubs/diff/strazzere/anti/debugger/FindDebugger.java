// Stand-in for the anti-emulator library's debugger checks, which no registry here serves.
package diff.strazzere.anti.debugger;

import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class FindDebugger {

    /** True when a debugger is attached to this runtime. */
    public static boolean isBeingDebugged() {
        return Debug.isDebuggerConnected();
    }

    /** True when /proc/self/status names a tracing process. */
    public static boolean hasTracerPid() throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("TracerPid:")) {
                    return !"0".equals(line.substring("TracerPid:".length()).trim());
                }
            }
        }
        return false;
    }
}
