/*
 * Makes sure a save directory exists before files are written into it.
 */
package util;

import java.io.File;

/**
 * Directories the app saves downloaded images and videos into.
 */
public class ImageDirectories {

    /**
     * Creates the directory (and its parents) when it is missing; false when it can't be made.
     */
    public static boolean ensureDirectory(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File dir = new File(path);
        // An existing directory gives true without a call to mkdirs, while a plain file at the
        // path gives false.
        return dir.isDirectory() || dir.mkdirs();
    }
}
