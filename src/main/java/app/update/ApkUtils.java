/*
 * Reads metadata from an APK file that need not be installed. getApkSignature reaches the hidden
 * PackageParser class by reflection, collects the archive's certificates and returns the first as
 * a char string, or null on any failure. getApkFields parses the archive through the package
 * manager and returns the package name, version code or version name in the order requested,
 * selected by the FLAG_ constants.
 */
package app.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ApkUtils {

    /**
     * Selector keys for getApkFields, compared with equals.
     */
    public final static String FLAG_PACKAGE_NAME = "package_code";
    public final static String FLAG_VERSION_CODE = "version_code";
    public final static String FLAG_VERSION_NAME = "version_name";

    /**
     * 通过反射 PackageParser 读取apk文件的签名
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static String getApkSignature(@NonNull String path) {
        // Stays null unless every reflective step succeeds.
        String apkSignature = null;
        try {
            // The metrics are only passed to the older parsePackage signature.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();

            Class<?> packageParserClass = null;
            Object packageParser = null;
            Object pkgParserPkg = null;
            Method mPparsePackageMtd;
            try {
                packageParserClass = Class.forName("android.content.pm.PackageParser");
                // Above API 20 the parser has a no-argument constructor and parsePackage(File,
                // int); older versions take the path in the constructor and use parsePackage(File,
                // String, DisplayMetrics, int).
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                    Constructor constructor = packageParserClass.getDeclaredConstructor();
                    packageParser = constructor.newInstance();
                    constructor.setAccessible(true);
                    mPparsePackageMtd = packageParserClass.getDeclaredMethod("parsePackage", File.class, int.class);
                    mPparsePackageMtd.setAccessible(true);
                    pkgParserPkg = mPparsePackageMtd.invoke(packageParser, new File(path), PackageManager.GET_SIGNATURES);
                } else {
                    Constructor constructor = packageParserClass.getDeclaredConstructor(String.class);
                    packageParser = constructor.newInstance(path);
                    constructor.setAccessible(true);
                    mPparsePackageMtd = packageParserClass.getDeclaredMethod("parsePackage", File.class, String.class, DisplayMetrics.class, int.class);
                    mPparsePackageMtd.setAccessible(true);
                    pkgParserPkg = mPparsePackageMtd.invoke(packageParser, new File(path), path, displayMetrics, PackageManager.GET_SIGNATURES);
                }

                Class<?> clazz = packageParser.getClass();

                // collectCertificates is called on the parsed package object so that its
                // mSignatures field can then be read, and the first entry becomes the result.
                Method collectCertificatesMtd = clazz.getDeclaredMethod("collectCertificates", pkgParserPkg.getClass(), int.class);
                collectCertificatesMtd.invoke(packageParser, pkgParserPkg, PackageManager.GET_SIGNATURES);
                Field packageInfoFld = pkgParserPkg.getClass().getDeclaredField("mSignatures");
                Signature[] info = (Signature[]) packageInfoFld.get(pkgParserPkg);
                apkSignature = info[0].toCharsString();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // 忽略，返回 null
        }
        return apkSignature;
    }

    @Nullable
    public static PackageInfo getArchiveInfo(Context context, String filePath) {
        // Parses the archive with GET_ACTIVITIES; the package manager returns null when the file
        // cannot be parsed.
        return context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
    }

    /**
     * 获取apk文件的包名、版本名称、版本号
     */
    @NonNull
    public static String[] getApkFields(@NonNull Context context, @NonNull String filePath, @NonNull String... fields) {
        // An empty request and an unparsable archive both give an empty array rather than null;
        // otherwise there is one slot per requested field, left null for an unknown key, so
        // (FLAG_VERSION_CODE, FLAG_PACKAGE_NAME) gives {"42", packageName}.
        if (fields == null || fields.length == 0) return new String[0];
        String[] result = new String[fields.length];
        PackageInfo pkinfo = getArchiveInfo(context, filePath);
        if (pkinfo == null) return new String[0];
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            if (field.equals(FLAG_PACKAGE_NAME)) {
                result[i] = pkinfo.packageName;
            } else if (field.equals(FLAG_VERSION_CODE)) {
                // The integer version code becomes its decimal string, so 42 gives "42".
                result[i] = pkinfo.versionCode + "";
            } else if (field.equals(FLAG_VERSION_NAME)) {
                result[i] = pkinfo.versionName;
            }
        }
        return result;
    }

}
