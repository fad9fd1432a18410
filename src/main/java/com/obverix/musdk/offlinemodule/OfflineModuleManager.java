/*
 * Holds the process-wide configuration of the offline module: the application context, a root
 * directory under the app cache dir, and the public key used for manifest signatures. init must
 * run first, because every getter checks mInit and throws IllegalStateException otherwise. init
 * also installs a static request interceptor on MuWebViewClient that routes each webview url
 * through loadResource. loadResource builds a ResourceFilter over <root>/cache, which serves
 * verified local files or streams and caches them from the network.
 */
package com.obverix.musdk.offlinemodule;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.obverix.musdk.base.utils.FileUtil;
import com.obverix.musdk.jsbridge.MuWebViewClient;

import java.io.InputStream;

public class OfflineModuleManager {
    public static OfflineModuleManager instance;
    public boolean mInit = false;
    public Context context;
    public String rootDir;
    /**
     * Base64 text that OfflineUtils.verifySignature decodes into an X.509-encoded RSA public key.
     * Changing it changes which manifest signatures are accepted.
     */
    public String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCydNfhS4uFOvmjOiFZ7Y9OGtvVVitdl1gr7PCTmBnJJxXRAkZae85ZCcKqKoALyD1CmeMRmI5UmWu+xLIG9TVkAjHXdi7qiKs0nvLfW0i7ZdtfNLgmxO7KuFrCU+iHNeNjWpRA7lE6WWq1wzLbLbUtuwA6tHFfJH7mX0y+6ukrkwIDAQAB";

    public String getPublicKey() {
        checkInitialization();
        return this.publicKey;
    }

    /**
     * 初始化OfflineModuleManager。
     * 此方法只能初始化1次，请在Application onCreate中完成初始化工作
     *
     * @param context Android Context，会保存其ApplicationContext
     */
    public synchronized void init(Context context) {
        // Later calls return early, even when given a different context.
        if (mInit) {
            return;
        }

        if (context == null) {
            throw new IllegalArgumentException("context cannot be null!");
        }

        this.context = context.getApplicationContext();
        // The root is <app cache dir>/modules, with the temp and cache subfolders under it.
        this.rootDir = context.getCacheDir().getAbsolutePath() + "/modules";
        this.mInit = true;

        // The field is static, so this interceptor applies to every MuWebViewClient. It returns
        // loadResource's result, which is null when nothing was found.
        MuWebViewClient.sInterceptor = new MuWebViewClient.WebRequestInterceptor() {
            @Override
            public WebResourceResponse intercept(WebView view, String url) {
                return loadResource(url);
            }
        };
    }

    public static OfflineModuleManager getSingleton() {
        if (instance == null) {
            // Locks on CacheControlLoader.class, the same lock that class uses for its own
            // singleton.
            synchronized (CacheControlLoader.class) {
                if (instance == null) {
                    instance = new OfflineModuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取临时目录
     *
     * @return 临时目录完整路径
     */
    public String getTempDir() {
        checkInitialization();
        return rootDir + "/temp";
    }

    /**
     * 获取缓存目录, 缓存目录请勿使用
     *
     * @return 缓存目录完整路径
     */
    public String getCacheDir() {
        checkInitialization();
        return rootDir + "/cache";
    }

    /**
     * 获取根目录，使用此目录需自行处理文件冲突
     *
     * @return 根目录完整路径
     */
    public String getRootDir() {
        checkInitialization();
        return rootDir;
    }

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public Context getContext() {
        checkInitialization();
        return this.context;
    }

    /**
     * 清空缓存，包括临时目录、缓存目录
     */
    public void clearCache() {
        checkInitialization();
        // Deletes the whole root, including temp, cache and the module manifests. Maps already
        // loaded by CacheControlLoader stay in memory.
        FileUtil.deleteFolder(this.rootDir);
    }

    /**
     * 加载url对应的资源，先从离线包中查找，
     * 如果找不到，再从网络中查找
     *
     * @param url url地址
     * @return 找到的url对应的响应对象；如果未找到，则返回null
     */
    public WebResourceResponse loadResource(String url) {
        checkInitialization();
        // A new filter is built per request; the manifest cache it reads is shared through the
        // CacheControlLoader singleton.
        ResourceFilter filter = new ResourceFilter(this.getCacheDir());
        return filter.filterResource(url);
    }

    /**
     * 加载url对应的数据 {@see loadResource}
     *
     * @param url url地址
     * @return url对应的InputStream，否则返回null
     */
    public InputStream loadOfflineCacheInputStream(String url) {
        checkInitialization();
        ResourceFilter filter = new ResourceFilter(this.getCacheDir());
        return filter.loadResourceInputStream(url);
    }

    public InputStream loadStaticCacheInputStream(String url) {
        checkInitialization();
        ResourceFilter filter = new ResourceFilter(this.getCacheDir());
        // Goes straight to the network, bypassing the manifest and without writing to the cache.
        return filter.getNetInputStream(url);
    }

    private void checkInitialization() {
        if (!this.mInit) {
            throw new IllegalStateException("This module has not been initialized");
        }
    }
}
