/*
 * Holds one lazily created instance with an HTTP proxy cache server and offers static helpers that
 * map a remote URL to its proxy URL or check whether it is cached. init(context) must run first;
 * until then getProxyServer prints a stack trace and returns null, so the helpers throw
 * NullPointerException.
 */
package cache2;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;

/**
 * Singleton holder of the {@link HttpProxyCacheServer} used for cached playback.
 */
public class PlaybackEnvironment {

    public static PlaybackEnvironment instance;
    public HttpProxyCacheServer proxyServer;

    // region Singleton
    private PlaybackEnvironment() { }

    public static PlaybackEnvironment getInstance() {
        if(instance == null) {
            // The second null check under the class lock keeps two threads racing on the first
            // call from both constructing an instance.
            synchronized (PlaybackEnvironment.class) {
                if(instance == null) {
                    instance = new PlaybackEnvironment();
                }
            }
        }

        return instance;
    }
    // endregion

    // region Static
    public static String proxyUrlFor(String url) {
        return PlaybackEnvironment.getInstance().getProxyServer().getProxyUrl(url);
    }

    public static boolean isUrlCached(String url) {
        return PlaybackEnvironment.getInstance().getProxyServer().isCached(url);
    }
    // endregion

    // region Custom Proxy
    public HttpProxyCacheServer getProxyServer() {

        if(proxyServer == null) {
            try {
                throw new Exception("PlaybackCacheManager not init");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return proxyServer;
    }

    public void init(Context context) {
        proxyServer = new HttpProxyCacheServer(context);
    }
    // endregion

    // region Nested Classes
    public class UrlFileNameGenerator implements FileNameGenerator {
        public UrlFileNameGenerator() {}

        @Override
        public String generate(String url) {
            // Names the cache file after the first path segment: a path of /abc/def gives abc.mp4,
            // while an empty path throws IndexOutOfBoundsException.
            return Uri.parse(url).getPathSegments().get(0) + ".mp4";
        }
    }
    // endregion
}
