// Part of the build (run by build/link-resources.sh): rewrites an AAR made against the old support library
// to androidx with the jetifier (com.android.tools.build.jetifier:jetifier-processor), as Android's build does.
// Usage: java -cp <jetifier jars> build/Jetify.java in.aar out.aar
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

public class Jetify {
    /**
     * Takes exactly two paths, the input AAR and then the output AAR.
     */
    public static void main(String[] args) {
        // A wrong argument count prints the usage and exits with status 2 before any jetifier work
        // starts.
        if (args.length != 2) {
            System.err.println("usage: Jetify in.aar out.aar");
            System.exit(2);
        }
        // Uses the jetifier's own bundled default mapping config rather than one read from a file.
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        // not reversed, not the support library itself, fall back for unknown types, no ambiguous packages,
        // keep signatures, no data binding version
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, false, null);
        // A single input-to-output mapping, so each run rewrites exactly one archive into the file
        // named second.
        processor.transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), false, true);
    }
}
