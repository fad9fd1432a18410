// Stand-in for AndroidVideoCache (com.danikula.videocache): the local caching proxy. No proxy runs here, so a
// url is played from its source, or from its cache file (video-cache/<md5 of url>) when that file exists.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HttpProxyCacheServer {
    private final File cacheRoot;

    public HttpProxyCacheServer(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        cacheRoot = new File(base, "video-cache");
    }

    public String getProxyUrl(String url) {
        File cached = getCacheFile(url);
        return cached.exists() ? Uri.fromFile(cached).toString() : url;
    }

    public boolean isCached(String url) {
        return url != null && getCacheFile(url).exists();
    }

    private File getCacheFile(String url) {
        // The name is the bare md5 here; the library's default Md5FileNameGenerator also appends
        // the url's file extension, so files it cached are not found by this stub.
        return new File(cacheRoot, md5(String.valueOf(url)));
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
