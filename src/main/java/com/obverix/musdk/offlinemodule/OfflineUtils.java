/*
 * Static helpers for the offline cache. They map a request url to its module id and cache key,
 * check cached files against md5 values, and verify module manifests with an RSA signature. Urls
 * are normalized by dropping the query string and everything up to and including "//", so manifest
 * entries and requests form the same key. Signature checks read the public key from the
 * initialized OfflineModuleManager singleton.
 */
package com.obverix.musdk.offlinemodule;

import android.text.TextUtils;
import android.util.Base64;

import com.obverix.musdk.base.utils.FileUtil;
import com.obverix.musdk.base.utils.Md5Util;
import com.obverix.musdk.logger.MuLog;

import java.io.File;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public final class OfflineUtils {
    public static final String TAG = "OfflineUtils";

    public static String getModuleId(String url) {
        if (url == null) {
            return null;
        }

        url = truncateSchemaAndQueryString(url);
        if (url == null) {
            return null;
        }

        int first = url.indexOf('/');
        if (first == -1) {
            return null;
        }

        first += 1;
        int second = url.indexOf('/', first);
        if (second == -1) {
            return null;
        }

        second += 1;
        int third = url.indexOf('/', second);
        if (third == -1) {
            // With no third slash, the whole remaining url is the id, for example "h.com/a/b".
            return url;
        }

        return url.substring(0, third);
    }

    public static String truncateQueryString(String url) {
        if (url == null) {
            return null;
        }

        // Cuts at the first "?" only; a "#" fragment is kept.
        int index = url.indexOf("?");
        if (index == -1) {
            return url;
        }

        return url.substring(0, index);
    }

    // * truncate schema
    // * truncate query string
    public static String truncateSchemaAndQueryString(String url) {
        if (url == null) {
            return null;
        }

        url = truncateQueryString(url);

        // The query is removed first, so a "//" inside it does not count. Urls without "//" return
        // null, so they never match a module or a cache key.
        int index = url.indexOf("//");
        if (index == -1) {
            return null;
        }

        return url.substring(index + 2, url.length());
    }

    public static boolean verifyFileMD5(String file, String md5) {
        if (file == null) {
            throw new IllegalArgumentException("file cannot be null!");
        }

        File f = new File(file);
        // A missing path or a directory fails even when no md5 is expected.
        if (!f.exists() || f.isDirectory()) {
            return false;
        }

        if (TextUtils.isEmpty(md5)) {
            return true; // no check
        }

        String fileMD5 = Md5Util.getFileMd5(file);

        // The comparison ignores case, so upper- or lower-case hex in the manifest both match.
        return md5.equalsIgnoreCase(fileMD5);
    }

    public static boolean verifySignature(String filePath, String signPath) {
        if (filePath == null) {
            throw new IllegalArgumentException("filePath cannot be null!");
        }

        if (signPath == null) {
            throw new IllegalArgumentException("signPath cannot be null!");
        }

        File file = new File(filePath);
        File sign = new File(signPath);

        // Called before the file checks, so an uninitialized manager throws IllegalStateException
        // even when the files are missing.
        String PUBLIC_KEY = OfflineModuleManager.getSingleton().getPublicKey();


        if (!file.exists() || file.isDirectory() || !sign.exists() || sign.isDirectory()) {
            return false;
        }

        byte[] publicKeyBytes;
        PublicKey publicKey;
        byte[] fileMD5Bytes;
        byte[] signBytes;
        String fileMD5;
        try {
            publicKeyBytes = PUBLIC_KEY.getBytes();

            // The signature covers the file's md5 string, not the file bytes. The md5 text is
            // encoded with the default charset and verified with SHA1withRSA against the
            // Base64-decoded contents of the signature file.
            fileMD5 = Md5Util.getFileMd5(filePath);
            signBytes = FileUtil.readToByteArray(signPath);

            if (signBytes == null || signBytes.length == 0 || TextUtils.isEmpty(fileMD5)) {
                return false;
            }

            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKeyBytes, Base64.DEFAULT));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(keySpec);
            fileMD5Bytes = Base64.decode(signBytes, Base64.DEFAULT);

            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(publicKey);
            signature.update(fileMD5.getBytes());

            return signature.verify(fileMD5Bytes);

        } catch (Exception e) {
            // Any decoding, key or verification error is logged and treated as an invalid
            // signature.
            MuLog.error(TAG, e);
        }

        return false;
    }

}
