/*
 * Rewrites page URLs through a host fallback table pushed by remote config, and moves a host along
 * that table when a load fails with a listed error code. parseConfig stores each list with its key
 * prepended, so the list head is the host in use. resolveUrl moves matching URLs to that head, and
 * resolveFallback drops the head after an error. A list that runs out moves to redirectedHosts,
 * which sends its last host back to the key.
 */
package com.cyvonex.app.lib.hybrid.config;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.cyvonex.app.lib.evmonitor.Statistician;
import com.cyvonex.app.lib.rc.iinterface.CustomConfigListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.remoteconfig2.RemoteConfigManager;

public class ParkedDomainConfig {
    public static final String CONFIG_KEY = "h5_parked_domain_config";

    /**
     * Created once under the class lock; all state below is shared by every caller.
     */
    public static ParkedDomainConfig instance = null;
    /**
     * Key is the configured host; the value is the key followed by its fallbacks, with the head in
     * use. A list is never empty while its key remains in the map.
     */
    public Map<String, LinkedList<String>> domainMap;
    public List<Integer> errorCodes;
    /**
     * Maps the last failed host to its configured key. Only resolveFallback fills it, and it is
     * kept across config pushes.
     */
    public Map<String, String> redirectedHosts;

    private ParkedDomainConfig() {
    }

    public static ParkedDomainConfig getInstance() {
        if (instance == null) {
            synchronized (ParkedDomainConfig.class) {
                if (instance == null) {
                    instance = new ParkedDomainConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Tries the domainMap keys first, then redirectedHosts; an unmatched or empty URL comes back
     * unchanged. Right after parsing, the head is the key itself, so with a.com -> [a.com, b.com]
     * an a.com URL stays on a.com until one fallback has removed a.com.
     */
    public String resolveUrl(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return urlStr;
        }
        String resolvedUrl = null;
        if (domainMap != null) {
            for (Map.Entry<String, LinkedList<String>> entry : domainMap.entrySet()) {
                if (isHostMatch(urlStr, entry.getKey())) {
                    if (entry.getValue() != null) {
                        // A null from replaceHost leaves resolvedUrl null, so redirectedHosts is
                        // still tried.
                        resolvedUrl = replaceHost(urlStr, entry.getValue().getFirst());
                    }
                    break;
                }
            }
        }
        if (resolvedUrl == null && redirectedHosts != null) {
            for (Map.Entry<String, String> entry : redirectedHosts.entrySet()) {
                if (isHostMatch(urlStr, entry.getKey())) {
                    resolvedUrl = replaceHost(urlStr, entry.getValue());
                    break;
                }
            }
        }
        if (resolvedUrl != null) {
            reportHostChange(null, null, urlStr, resolvedUrl);
        }
        return (resolvedUrl != null ? resolvedUrl : urlStr);
    }

    /**
     * Lists are changed in place: a.com: [b.com] becomes a.com -> [a.com, b.com]. Empty,
     * unparsable or domain-less input clears domainMap and errorCodes.
     */
    public final void parseConfig(String configInfo) {
        ConfigInfo config = null;
        if (!TextUtils.isEmpty(configInfo)) {
            try {
                config = new Gson().fromJson(configInfo, ConfigInfo.class);
            } catch (Exception e) {

            }
        }
        if (config != null && config.domain != null) {
            for (Map.Entry<String, LinkedList<String>> entry : config.domain.entrySet()) {
                if (entry == null || entry.getValue() == null) {
                    continue;
                }
                entry.getValue().addFirst(entry.getKey());
            }
            domainMap = config.domain;
            errorCodes = config.errorCode;
        } else {
            domainMap = null;
            errorCodes = null;
        }
    }

    public void registerConfigListener() {
        RemoteConfigManager.getInstance().registerCustomConfigListener(CONFIG_KEY, new CustomConfigListener() {
            @Override
            public void onConfigComming(String config) {
                parseConfig(config);
            }
        });
    }

    public final boolean isHostMatch(String urlStr, String hostInfo) {
        if (TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(hostInfo)) {
            return false;
        }
        boolean match = false;
        String urlHost = urlStr;
        if (urlHost.startsWith("http://")) {
            urlHost = urlHost.substring(7);
        } else if (urlHost.startsWith("https://")) {
            urlHost = urlHost.substring(8);
        }
        String urlPath = null;
        int urlDividerIndex = urlHost.indexOf("/");
        if (urlDividerIndex >= 0) {
            urlPath = urlHost.substring(urlDividerIndex);
            urlHost = urlHost.substring(0, urlDividerIndex);
        }

        String hostPath = null;
        int hostDividerIndex = hostInfo.indexOf("/");
        if (hostDividerIndex >= 0) {
            hostPath = hostInfo.substring(hostDividerIndex);
            hostInfo = hostInfo.substring(0, hostDividerIndex);
        }

        match |= urlHost.equals(hostInfo);
        if (urlPath != null && hostPath != null) {
            match &= urlPath.startsWith(hostPath);
        }

        return match;
    }

    /**
     * Null or empty codes mean nothing qualifies, so resolveFallback returns null.
     */
    public final boolean containsErrorCode(int errorCode) {
        if (errorCodes == null || errorCodes.size() == 0) {
            return false;
        }
        for (int code : errorCodes) {
            if (code == errorCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches each list's current head, not its key. With a.com -> [a.com, b.com], an error on
     * a.com removes a.com and returns the URL on b.com. A later error on b.com empties the list,
     * redirects b.com to a.com, drops the entry and returns null.
     */
    public String resolveFallback(String urlStr, int errorCode, String errorInfo) {
        if (!containsErrorCode(errorCode)) {
            return null;
        }
        String resolvedUrl = null;
        if (domainMap != null) {
            for (Map.Entry<String, LinkedList<String>> entry : domainMap.entrySet()) {
                if (entry == null) {
                    continue;
                }
                LinkedList<String> hostList = entry.getValue();
                if (hostList == null) {
                    continue;
                }
                if (isHostMatch(urlStr, hostList.getFirst())) {
                    String removedHost = hostList.removeFirst();
                    if (hostList.size() == 0) {
                        if (redirectedHosts == null) {
                            redirectedHosts = new HashMap<>();
                        }
                        redirectedHosts.put(removedHost, entry.getKey());
                        domainMap.remove(entry.getKey());
                    } else {
                        resolvedUrl = replaceHost(urlStr, hostList.getFirst());
                    }
                    // Leaving the loop right after the map removal stops iteration over the
                    // changed entry set.
                    break;
                }
            }
        }
        if (resolvedUrl != null) {
            reportHostChange(errorCode, errorInfo, urlStr, resolvedUrl);
        }
        return resolvedUrl;
    }

    /**
     * Swaps only the authority, so any port or user info is dropped while the scheme, path, query
     * and fragment stay; b.com/shop is cut to b.com. Returns null on empty input or a parse
     * failure.
     */
    public final String replaceHost(String urlStr, String hostStr) {
        if (TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(hostStr)) {
            return null;
        }
        String host = hostStr;
        int hostDividerIndex = host.indexOf("/");
        if (hostDividerIndex > 0) {
            host = host.substring(0, hostDividerIndex);
        }
        String resolvedUrl = null;
        try {
            Uri uri = Uri.parse(urlStr);
            if (uri != null) {
                resolvedUrl = uri.buildUpon()
                        .authority(host)
                        .build().toString();
            }
        } catch (Exception e) {
        }
        return resolvedUrl;
    }

    /**
     * The host field receives the original URL and url the rewritten one. putOpt skips nulls, so
     * the error fields appear only in fallback reports.
     */
    public final void reportHostChange(Integer errorCode, String errorInfo, String host, String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("event", "business");
            jsonObject.putOpt("errorCode", errorCode);
            jsonObject.putOpt("errorInfo", errorInfo);
            jsonObject.putOpt("host", host);
            jsonObject.putOpt("url", url);
        } catch (Exception e) {
        }
        Statistician.getInstance().track(Statistician.Destination.nymph, "h5HostChange", jsonObject);
    }

    @Keep
    public class ConfigInfo {
        public Map<String, LinkedList<String>> domain;
        public List<Integer> errorCode;
    }

}
