/*
 * Supplies extra request headers. Every addHeaders call, whatever the URL, returns the same shared
 * static map itself, so entries put into mMapHeadData apply to every request. The map's size is
 * logged on each call.
 */
package app.video.headers;

import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.cytalia.videocache.headers.HeaderInjector;

import java.util.HashMap;
import java.util.Map;

public class ProxyHeaderInjector implements HeaderInjector {

    public final static Map<String, String> mMapHeadData = new HashMap<>();

    @Override
    public Map<String, String> addHeaders(String url) {
        Debuger.printfLog("****** proxy addHeaders ****** " + mMapHeadData.size());
        return mMapHeadData;
    }
}
