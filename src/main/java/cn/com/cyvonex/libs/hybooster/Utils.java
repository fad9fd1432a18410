/*
 * Static helpers for the offline-package library: a table of error-code messages, rewriting of a
 * remote page URL into a locally routed one, app version and package lookups, MD5 of files and
 * strings, a main-process check and a dotted-version comparison. convertToReal and
 * laodFromLocalFile both check isHtml first, and they accept a URL only when
 * HyBooster.convertToLocal returns a non-empty string for it. md5 produces the request signature
 * that PlatformRequestManager builds. No method keeps state except the error table, which is
 * filled once in the static block.
 */
package cn.com.cyvonex.libs.hybooster;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.lang3.StringUtils;

public class Utils {

    // 错误码 - 错误码描述
    private static SparseArray<String> ERROR_INFO = new SparseArray<String>();
    static {
        ERROR_INFO.put(0, "离线包所有流程完成");
        ERROR_INFO.put(100, "任务开始");
        ERROR_INFO.put(101, "读取缓存成功");
        ERROR_INFO.put(-100, "读取缓存失败");
        ERROR_INFO.put(-101, "获取配置信息失败");
        ERROR_INFO.put(-8001, "下载失败");
        ERROR_INFO.put(-8002, "解压失败");
        ERROR_INFO.put(-8003, "压缩包md5值不符");
        ERROR_INFO.put(-8004, "找不到路由表文件");
        ERROR_INFO.put(-8005, "包版本过低");
        ERROR_INFO.put(-8006, "增量包合成失");
        ERROR_INFO.put(-8007, "参数不合法");
        ERROR_INFO.put(-9000, "更新离线包状态表");
        ERROR_INFO.put(-9001, "将内置包复制到本地失败");
    }


    /**
     * An unknown code yields the four-character string "null", not a null reference, so the result
     * can be concatenated directly.
     */
    public static String getErrorMsg(int code) {
        return ERROR_INFO.get(code, "null");
    }
    /**
     * 根据配置的路由规则转化为本地路径
     */
    public static String convertToReal(String url) {
        URL lUrl = null;
        String realUrl;
        try {
            lUrl = new URL(url);
            realUrl = lUrl.getProtocol() + "://" + lUrl.getHost() + lUrl.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // The raw string is kept, but lUrl stays null, so the routing branch below is skipped
            // and the method returns null.
            realUrl = url;
        }

        if (!TextUtils.isEmpty(realUrl) && realUrl.endsWith("/"))
            realUrl = realUrl.substring(0, realUrl.length() - 1);

        // HTML URLs are never rewritten; a null result means no local route applies.
        if (!isHtml(url) && lUrl != null) {
            String suf = HyBooster.convertToLocal(realUrl);
            if (!TextUtils.isEmpty(suf)) {
                String localUrl = realUrl + "/" + suf.replaceAll("file://", "");

                if (url.contains("#")) {
                    String result = localUrl + "#" + lUrl.getRef()
                            + (TextUtils.isEmpty(lUrl.getQuery()) ? "" : "?" + lUrl.getQuery());
                    // The combined local URL must itself resolve through convertToLocal; otherwise
                    // control falls through to null.
                    if (!TextUtils.isEmpty(HyBooster.convertToLocal(localUrl))) {
                        return result;
                    }
                } else {
                    String result = localUrl + (TextUtils.isEmpty(lUrl.getQuery()) ? "" : "?" + lUrl.getQuery());
                    if (!TextUtils.isEmpty(HyBooster.convertToLocal(localUrl))) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取包版本
     */
    public static String getVersionName(Context context) {
        // Returns null when the package manager cannot find the running package.
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取当前app包名
     */
    public static String getPackageName(Context context) {
        // Same lookup as getVersionName, returning the package name from PackageInfo, or null on
        // NameNotFoundException.
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isHtml(String path) {
        return path.endsWith(".html") || path.endsWith(".htm")
                || path.contains(".html") || path.contains(".htm");
    }


    /**
     * 获取文件md5
     */
    public static String getFileMD5(File file) {
        // Directories and missing files return "", the same value returned when reading fails.
        if (!file.isFile()) {
            return "";
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reading in 1024-byte chunks hashes large files without loading them whole.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // The hex string is zero-padded to 32 characters so it matches md5() output for the same
        // bytes.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }

    public static String getZipFlag(boolean isAll) {
        return isAll ? "PATCH" : "FULL";
    }

    public static boolean isMainProcess(Context context) {
        // Android names the main process after the package, and other processes of the app get
        // different names, so only the main process matches; a null process name compares false.
        return context.getApplicationContext().getPackageName().equals(getProcessName(android.os.Process.myPid()));
    }

    private static String getProcessName(final int pid) {
        BufferedReader reader = null;
        try {
            // /proc/<pid>/cmdline holds the NUL-separated command line; readLine returns it up to
            // a newline, including the trailing NUL bytes.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim() removes every character up to U+0020, which includes NUL, so the name can
                // equal the package name.
                processName = processName.trim();
            }
            return processName;
        } catch (final Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 是否能从离线包获取数据
     */
    @Deprecated
    public static boolean laodFromLocalFile(String url) {
        if(!isHtml(url)) {
            // Non-HTML URLs are first mapped through convertToReal to their routed local URL.
            url = convertToReal(url);
        }

        try {
            URL lUrl = new URL(url);
            // A MalformedURLException leaves url unchanged for the lookup below.
            url = lUrl.getProtocol() + "://" + lUrl.getHost() + lUrl.getPath(); //去掉参数
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return !TextUtils.isEmpty(HyBooster.convertToLocal(url));
    }

    /**
     * MD5
     */
    public static String md5(String text) {
        byte[] result = null;
        try {
            // A missing MD5 algorithm or UTF-8 encoding is swallowed, and the method then returns
            // "".
            result = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
        if (result == null || result.length == 0) return "";
        StringBuilder hexString = new StringBuilder(result.length * 2);
        for (byte b : result) {
            // Masking with 0xff turns the signed byte into 0–255, and values below 16 get a
            // leading zero so each byte is two hex digits, e.g. 0x0a gives "0a" rather than "a".
            int num = b & 0xff;
            if (num < 16)
                hexString.append("0");
            hexString.append(Integer.toHexString(num));
        }
        return hexString.toString();
    }

    /**
     * 判断版本号是否小于
     */
    public static boolean versionCompareLessthan(String version1, String version2) {

        // Returns true only when version1 is strictly lower; an empty input on either side returns
        // false.
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            return false;
        }
        // 获取版本级数
        int version1_level = StringUtils.countMatches(version1, ".");
        int version2_level = StringUtils.countMatches(version2, ".");
        // 补齐一样级数 （1.0.0 和 1.1）这种
        if (version1_level != (version2_level)) {
            StringBuilder builder = null;
            int diff = Math.abs(version1_level - version2_level);
            if (version1_level > (version2_level)) {
                builder = new StringBuilder(version2);
                for (int i = 1; i <= diff; i++) {
                    builder.append(".0");
                }
                version2 = builder.toString();
            } else {
                builder = new StringBuilder(version1);
                for (int i = 1; i <= diff; i++) {
                    builder.append(".0");
                }
                version1 = builder.toString();
            }
        }
        // Identical strings after padding return false without parsing.
        if (version1 != null && !version1.equals(version2)) {
            String[] version1Array = StringUtils.split(version1, ".");
            String[] version2Array = StringUtils.split(version2, ".");
            // 通过循环比较每一级的大小
            for (int i = 0; i < version1Array.length; i++) {
                StringBuilder n1 = new StringBuilder();
                StringBuilder n2 = new StringBuilder();
                for (char c : version1Array[i].toCharArray()) {
                    if (Character.isLetter(c)) {
                        // Letters become two-digit positions counted from 'a', e.g. "2b" and "2B"
                        // become "202"; a sign such as the '-' of "0-beta" is skipped.
                        int pprint = (Character.toLowerCase(c) - 'a') + 1;
                        if (pprint < 10) {
                            n1.append(String.valueOf("0" + pprint));
                        } else {
                            n1.append(String.valueOf(pprint));
                        }
                    } else if (Character.isDigit(c)) {
                        n1.append(String.valueOf(c));
                    }
                }
                for (char c : version2Array[i].toCharArray()) {
                    if (Character.isLetter(c)) {
                        int pprint = (Character.toLowerCase(c) - 'a') + 1;
                        if (pprint < 10) {
                            n2.append(String.valueOf("0" + pprint));
                        } else {
                            n2.append(String.valueOf(pprint));
                        }
                    } else if (Character.isDigit(c)) {
                        n2.append(String.valueOf(c));
                    }
                }
                // The leading "1" keeps leading zeros significant and lets a part with no digits
                // or letters still parse ("-" gives "1"); e.g. "1.2" vs "1.10" compares 12 against
                // 110 and returns true.
                version1Array[i] = "1" + n1;
                version2Array[i] = "1" + n2;
                // Parts with letters run past int range ("0beta1" is 11 digits), so they are
                // compared as BigIntegers.
                BigInteger v1 = new BigInteger(version1Array[i]);
                BigInteger v2 = new BigInteger(version2Array[i]);
                // The first differing part decides the result; later parts are not read.
                if (!v1.equals(v2)) {
                    return v1.compareTo(v2) < 0;
                }
            }
        }
        // 每一级都相等，返回false
        return false;
    }


}
