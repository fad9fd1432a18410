/*
 * Builds the ktv video directory path under the shared download directory.
 */
package app.ktv;

import java.io.File;

import storage.StoragePaths;

public class KtvPaths {
    public static final String DIR_KTV_VIDEO = StoragePaths.downloadDir + File.separator + "ktv";
}
