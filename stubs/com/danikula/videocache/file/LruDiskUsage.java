// Stand-in for AndroidVideoCache (com.danikula.videocache): a used file becomes the newest of its folder; then the
// oldest files are deleted while the subclass does not accept the folder's total size and count.
package com.danikula.videocache.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class LruDiskUsage implements DiskUsage {

    /**
     * Runs on the calling thread in this stub; the library queues this work on a single background
     * thread, so there the call returns at once.
     */
    @Override
    public void touch(File file) throws IOException {
        if (file.exists() && !file.setLastModified(System.currentTimeMillis())) {
            throw new IOException("Can't touch " + file);
        }
        File dir = file.getParentFile();
        File[] listed = dir == null ? null : dir.listFiles();
        if (listed == null) {
            return;
        }
        List<File> files = new ArrayList<>(Arrays.asList(listed));
        Collections.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long totalSize = 0;
        for (File f : files) {
            totalSize += f.length();
        }
        int totalCount = files.size();
        for (File f : files) {
            if (accept(f, totalSize, totalCount)) {
                break;
            }
            long size = f.length();
            if (f.delete()) {
                totalSize -= size;
                totalCount--;
            }
        }
    }

    protected abstract boolean accept(File file, long totalSize, int totalCount);
}
