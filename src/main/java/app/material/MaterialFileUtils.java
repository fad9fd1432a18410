/*
 * Helpers for material files saved by MaterialDownloader. They rebuild the same
 * folder-plus-URL-encoded-URL path to check, delete, save to the gallery or share a file. They
 * also open a local file or share text through system intents. Opening a file and sharing an image
 * use a FileProvider content URI from Android N on and a file URI before it. Every intent gets
 * FLAG_ACTIVITY_NEW_TASK, so any Context, not just an activity, can start it.
 */
package app.material;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import gallery.ImageSaver;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MaterialFileUtils{

    public static boolean hasPermission(Context context, String permission){
        // Before Android M, permissions are granted at install time, so the check returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permission) ==  PermissionChecker.PERMISSION_GRANTED;
        }
        return true;
    }

    public static void deleteFile(String url){
        // Same path rule as MaterialDownloader.getLocalPath; a missing file is left alone.
        String path = MaterialDownloader.DIR_APK_DOWNLOAD + File.separator + URLEncoder.encode(url);
        File file = new File(path);
        if (file.exists()){
            file.delete();
        }
    }

    public static boolean fileExists(String url){
        String path = MaterialDownloader.DIR_APK_DOWNLOAD + File.separator + URLEncoder.encode(url);
        File file = new File(path);
        if (file.exists()){
            return true;
        }
        return false;
    }

    public static String getFilePath(String url){
        String path = MaterialDownloader.DIR_APK_DOWNLOAD + File.separator + URLEncoder.encode(url);
        return path;
    }


    public static String getMimeType(String url) {
        String type = "";
        if (TextUtils.isEmpty(url)) {
            return type;
        }
        // Takes the text after the last dot. With no dot, lastIndexOf gives -1, so the whole
        // string is used. Example: "x/Report.PDF" gives "pdf".
        String end = url.substring(url.lastIndexOf(".") + 1, url.length()).toLowerCase();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // MimeTypeMap returns null for an unknown extension, so the result can be null as well as
        // empty.
        type = mimeTypeMap.getMimeTypeFromExtension(end);
        return type;
    }

    public static boolean isImageFile(String path){
        if (TextUtils.isEmpty(path)){
            return  false;
        }
        // Matches a name ending in .jpg, .png or .jpeg in any case. Because find accepts a match
        // anywhere, "my photo.PNG" is true through "photo.PNG", while "a.gif" is false.
        Pattern pattern = Pattern.compile("([^\\s]+(\\.(?i)(jpg|png|jpeg))$)");
        Matcher matcher = pattern.matcher(path);
        return matcher.find();
    }

    /**
     * Takes a local file path, not a remote URL; the path's extension also sets the intent's MIME
     * type.
     */
    public static void openFile(Context context, String url){
        File file = new File(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri data;
        // From Android N, a file URI inside an intent throws FileUriExposedException. So this
        // branch uses a content URI from the module's FileProvider and grants the receiving app
        // read access.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            data = FileProvider.getUriForFile(context,BuildConfigInfo.LIBRARY_PACKAGE_NAME+".fileprovider",file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else{
            data = Uri.fromFile(file);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(data, getMimeType(url));
        context.startActivity(intent);
        return;
    }

    public static String saveToGallery(Context context, String url){
        try {
            File srcFile = new File(MaterialDownloader.DIR_APK_DOWNLOAD, URLEncoder.encode(url));
            FileInputStream in = new FileInputStream(srcFile);
            // The saved name is the current time in milliseconds plus ".jpg". Any exception, such
            // as a missing source file, returns "failed" instead.
            ImageSaver.save(in, context, System.currentTimeMillis()+".jpg","");
            return "successed";
        } catch (Exception e) {
            return "failed";
        }
    }

    public static void shareText(Context context, String data) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, data);
        // Wraps the intent in a chooser so the user picks the target app each time.
        Intent shareIntent = Intent.createChooser(sendIntent, "内容分享");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntent);
    }

    public static void shareImage(Context context, String url){
        File srcFile = new File(MaterialDownloader.DIR_APK_DOWNLOAD + File.separator + URLEncoder.encode(url));
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, BuildConfigInfo.LIBRARY_PACKAGE_NAME+".fileprovider", srcFile);
        } else {
            uri = Uri.fromFile(srcFile);
        }
        // Guard before building the share intent; without a URI there is nothing to attach.
        if (uri == null) {
            return;
        }
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setType("image/*");
        Intent shareIntent = Intent.createChooser(sendIntent, "图片分享");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntent);
    }

}
