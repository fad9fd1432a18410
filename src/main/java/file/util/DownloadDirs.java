package file.util;

import java.io.File;

import storage.StoragePaths;

/** Directories of downloaded files, under the parent app's download dir. */
public class DownloadDirs {
    public static final String DIR_DOWNLOAD_VIDEO = StoragePaths.downloadDir + File.separator + "video";
}
