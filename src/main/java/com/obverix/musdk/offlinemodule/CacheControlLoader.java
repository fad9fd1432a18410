/*
 * Loads, verifies and caches each offline module's manifest of cached files. For a module id, it
 * reads <cacheDir>/<moduleId>/_cache.json only when a _cache.signature file also exists and the
 * manifest verifies against it. The manifest's files array becomes a map from module-prefixed url
 * to md5. Maps are held in a static map keyed by module id, and getCacheControl is synchronized so
 * concurrent lookups do not load the same file twice. A module whose signature check fails has its
 * whole folder deleted.
 */
package com.obverix.musdk.offlinemodule;

import com.obverix.musdk.base.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheControlLoader {
    public static final String TAG = "CacheControlLoader";
    /**
     * Created once by getSingleton; the cacheDir of the first call is kept, and later arguments
     * are ignored.
     */
    public static CacheControlLoader instance;

    /**
     * Static, but recreated in the constructor, so it is emptied whenever a new loader is
     * constructed.
     */
    public static HashMap<String, HashMap<String, String>> cacheControlMap;
    public String cacheDir;

    public CacheControlLoader(String cacheDir) {
        this.cacheDir = cacheDir;
        cacheControlMap = new HashMap<String, HashMap<String, String>>();
    }

    public static CacheControlLoader getSingleton(String cacheDir) {
        if (instance == null) {
            synchronized (CacheControlLoader.class) {
                if (instance == null) {
                    instance = new CacheControlLoader(cacheDir);
                }
            }
        }
        return instance;
    }

    /**
     * Returns an empty object when the file cannot be read. The getString calls in
     * loadCacheControlFromFile then throw, and the load yields null.
     */
    public static JSONObject jsonFileToObject(String path) throws JSONException {
        String value = FileUtil.readFileToString(path);
        if (value == null) {
            return new JSONObject();
        }

        return new JSONObject(value);
    }

    private boolean isInsideCacheDir(String path) {
        try {
            String base = new File(cacheDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Appending the separator stops a sibling such as cache2 from matching a base named
            // cache, and makes cacheDir itself count as outside. For example, cache/../x resolves
            // beside the base and is rejected.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private HashMap<String, String> loadCacheControlFromFile(String moduleId) {
        // Rejects module ids that resolve outside the cache dir, for example ones containing "..".
        if (!isInsideCacheDir(cacheDir + "/" + moduleId)) {
            return null;
        }

        String cacheFilePath = cacheDir + "/" + moduleId + "/_cache.json";
        String signPath = cacheDir + "/" + moduleId + "/_cache.signature";
        File fCache = new File(cacheFilePath);
        File fSign = new File(signPath);

        if (fCache.exists() && fSign.exists()) {
            if (!OfflineUtils.verifySignature(cacheFilePath, signPath)) {
                // The folder is removed so files under an unverified manifest are not kept. The
                // next lookup finds no manifest and returns null.
                FileUtil.deleteFolder(cacheDir + "/" + moduleId);
                return null;
            }

            try {
                JSONObject jsonObject = jsonFileToObject(cacheFilePath);
                String prefix = jsonObject.getString("moduleId");
                JSONArray fileArray = jsonObject.getJSONArray("files");
                int length = fileArray.length();
                HashMap<String, String> map = new HashMap<String, String>(length);

                for (int i = 0; i < length; i++) {
                    JSONObject file = fileArray.getJSONObject(i);
                    // Keys are moduleId + url. If the url field starts with a slash, moduleId
                    // "h.com/a/b" and url "/c.js" give "h.com/a/b/c.js", the same form
                    // truncateSchemaAndQueryString produces for a request.
                    map.put(prefix + file.getString("url"), file.getString("md5"));
                }
                return map;

            } catch (Exception e) {
                // A parse error, missing key or wrong type discards the whole manifest; no partial
                // map is returned.
                return null;
            }

        } else {
            return null;
        }
    }

    public synchronized HashMap<String, String> getCacheControl(String moduleId) {
        HashMap<String, String> cacheControl;

        // if cache exists, then returns it, otherwise loads from file and caches it
        cacheControl = cacheControlMap.get(moduleId);
        if (cacheControl != null) {
            return cacheControl;
        }

        // Null results are not stored, so a module without a valid manifest is read from disk
        // again on every request.
        cacheControl = loadCacheControlFromFile(moduleId);
        if (cacheControl != null) {
            cacheControlMap.remove(moduleId);
            cacheControlMap.put(moduleId, cacheControl);
        }

        return cacheControl;
    }

}
