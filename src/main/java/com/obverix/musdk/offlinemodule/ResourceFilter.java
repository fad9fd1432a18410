/*
 * Resolves a webview url to a stream from the offline cache. The url is mapped to a module id and
 * cache key, and the module's verified manifest supplies the expected md5, so only listed urls are
 * served. A local file that matches its md5 is opened directly. Otherwise the url is fetched from
 * the network and wrapped, so the response is written to the local path while the webview reads
 * it. Unlisted urls, paths outside the cache and failures return null.
 */
package com.obverix.musdk.offlinemodule;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.obverix.musdk.httprequest.HttpRequestFactory;
import com.obverix.musdk.logger.MuLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ResourceFilter {
    public static final String TAG = "ResourceFilter";

    public String cacheDir;

    public CacheControlLoader cacheControlLoader;

    public ResourceFilter(String cacheDir) {
        this.cacheDir = cacheDir;
        // All filters share the loader singleton, whose cache dir was fixed by the first filter
        // created.
        this.cacheControlLoader = CacheControlLoader.getSingleton(cacheDir);
    }

    private boolean isInsideCacheDir(String path) {
        try {
            String base = new File(cacheDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean isNativeResourceAvailable(String nativePath, String md5) {
        File file = new File(nativePath);

        if (!file.exists()) {
            return false;
        }

        // A mismatched file is deleted so the caller falls back to the network, which rewrites it.
        if (!OfflineUtils.verifyFileMD5(nativePath, md5)) {
            file.delete();
            return false;
        }

        return true;
    }

    public WebResourceResponse filterResource(String url) {
        InputStream inputStream = loadResourceInputStream(url);

        if (inputStream != null) {
            // The mime type is taken from the url's extension; an unknown extension gives null.
            String suffix = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
            return new WebResourceResponse(mimeType, "UTF-8", inputStream);
        }

        return null;
    }

    public InputStream getNetInputStream(String url) {
        try {
            // Any exception, including one thrown while creating the request, becomes null.
            return HttpRequestFactory.create().getStream(url, null);
        } catch (Exception e) {
            return null;
        }
    }

    public InputStream loadResourceInputStream(String url) {
        // A directory url maps to its index.html; for example, ".../b/" looks up
        // ".../b/index.html".
        if (url.endsWith("/")) {
            url = url + "index.html";
        }

        String moduleId = OfflineUtils.getModuleId(url);
        String cacheUrl = OfflineUtils.truncateSchemaAndQueryString(url);

        HashMap<String, String> cacheControl = cacheControlLoader.getCacheControl(moduleId);

        if (cacheControl == null) {
            return null;
        }

        String md5 = cacheControl.get(cacheUrl);
        // Urls missing from the manifest, or listed with an empty md5, are not served, so
        // verifyFileMD5 is never reached with an empty md5 here.
        if (md5 == null || "".equals(md5)) {
            return null;
        }

        // The key already contains the host and module path; for example, "h.com/a/b/c.js" maps to
        // <cacheDir>/h.com/a/b/c.js.
        String nativePath = cacheDir + "/" + cacheUrl;
        if (!isInsideCacheDir(nativePath)) {
            return null;
        }

        if (isNativeResourceAvailable(nativePath, md5)) {
            try {
                return new FileInputStream(new File(nativePath));
            } catch (Exception e) {
                MuLog.error(TAG, "load native file " + nativePath + " failed!");
                return null;
            }
        } else {
            InputStream inputStream = getNetInputStream(url);

            if (inputStream != null) {
                // The network stream is returned wrapped so the file fills as the webview reads.
                // It is checked against the md5 only on a later request.
                return new FileCacheInputStream(inputStream, nativePath);
            }

            return null;
        }

    }

}
