/*
 * Compares files by last-modified time, oldest first. Files with equal times compare as equal, and
 * so do missing files, whose lastModified is 0.
 */
package ktv.download;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the KTV resource cache's lesson folders oldest first, so that cleaning drops the oldest.
 */
public class TipsManager implements Comparator<File> {

    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
