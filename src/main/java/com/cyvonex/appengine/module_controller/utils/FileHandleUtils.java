/*
 * Creates an empty, uniquely named JPEG file in the app's external cache directory to hold a new
 * image.
 */
package com.cyvonex.appengine.module_controller.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileHandleUtils {
    public static File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
        String imageFileName = "jpg_" + timeStamp + "_";
        File storageDir = context.getExternalCacheDir();
        // createTempFile adds generated characters between the jpg_ timestamp prefix and .jpg, and
        // uses the system temp directory if storageDir is null.
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

}
