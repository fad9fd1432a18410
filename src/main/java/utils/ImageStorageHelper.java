/*
 * Decides whether an image goes to WeChat as a file provider uri, and builds that uri with read
 * access granted to WeChat's package.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

import wechat.UserSessionHolder;

/**
 * How a shared image reaches WeChat: since Android 7 an app's files go to WeChat as a content uri
 * of the share file provider (WeChat 7.0.13+ reads those); older systems and WeChat versions take
 * the image bytes.
 */
public class ImageStorageHelper {
    /** WeChat's open SDK level from which it reads FileProvider uris. */
    private static final int WX_FILE_PROVIDER_SDK = 0x27000D00;
    private static final String WX_PACKAGE = "com.tencent.mm";
    private static final String AUTHORITY_SUFFIX = ".share.fileprovider";

    public static boolean isFileShareSupported() {
        return UserSessionHolder.getInstance().getWxApi().getWXAppSupportAPI() >= WX_FILE_PROVIDER_SDK;
    }

    public static boolean isFileUriRequired() {
        // True from API level 24 on, where plain file paths can no longer be handed to other apps.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * The content uri of the file, readable by WeChat; null when there is no file.
     */
    public static String getFileUri(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return null;
        }
        // The authority is the package name plus the suffix; for example, app.example gives
        // app.example.share.fileprovider. It must match a provider declared in the manifest.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, new File(filePath));
        // The uri leaves as a string rather than inside an intent, so read access is granted to
        // the package directly.
        context.grantUriPermission(WX_PACKAGE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }
}
