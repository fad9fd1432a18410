/*
 * Builds the path of an "image" folder inside StoragePaths.downloadDir, once, when the class
 * initializes.
 */
package solnetra;

import java.io.File;

import storage.StoragePaths;

public class ImageConstants {

    public static final String DIR_IMAGECONSTANTS = StoragePaths.downloadDir + File.separator + "image";
}
