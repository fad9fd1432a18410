// Stand-in for AndroidVideoCache (com.danikula.videocache): what the cache does with a file it has used.
package com.danikula.videocache.file;

import java.io.File;
import java.io.IOException;

public interface DiskUsage {
    void touch(File file) throws IOException;
}
