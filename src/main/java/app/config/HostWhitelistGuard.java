/*
 * Implements the webview Guard check that decides whether the page at a URL may use the native
 * bridge. The allowed hosts live in a list filled from remote config: registerListener subscribes
 * to CONFIG_KEY, and each delivery goes through parseHosts, which replaces the whole list. Until
 * the first delivery the list is empty, so only local asset pages and UrlWhitelist pages pass
 * inspect.
 */
package app.config;

import android.net.Uri;
import android.text.TextUtils;

import com.cyvonex.app.lib.rc.iinterface.CustomConfigListener;
import com.cyvonex.libs.hyper.webview.Guard;

import org.json.JSONArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.remoteconfig2.RemoteConfigManager;
import app.web.UrlWhitelist;

/**
 * Decides which pages may call the native bridge: local pages, pages under a prefix of
 * {@link UrlWhitelist}, and pages whose host is (or ends with) a host of the remote config
 * "hybrid_host_whitelist" (a JSON array of hosts).
 */
public class HostWhitelistGuard implements Guard {
    public static final String CONFIG_KEY = "hybrid_host_whitelist";

    /**
     * A copy-on-write list lets inspect iterate while a config delivery clears and refills the
     * list.
     */
    private final List<String> hosts = new CopyOnWriteArrayList<>();

    public void registerListener() {
        RemoteConfigManager.getInstance().registerCustomConfigListener(CONFIG_KEY, new CustomConfigListener() {
            @Override
            public void onConfigComming(String content) {
                parseHosts(content);
            }
        });
    }

    public void parseHosts(String content) {
        // Clearing first means an empty or unparseable payload removes every host rather than
        // keeping the old ones.
        hosts.clear();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(content);
            for (int i = 0; i < array.length(); i++) {
                String host = array.optString(i);
                if (!TextUtils.isEmpty(host)) {
                    // Hosts are lower-cased here and in inspect, so matching ignores case; blank
                    // entries are skipped.
                    hosts.add(host.toLowerCase());
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean inspect(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("file:///android_asset/")) {
            return true;
        }
        // isNotWhitelisted returning false means the URL matched one of UrlWhitelist's prefixes.
        if (!UrlWhitelist.isNotWhitelisted(url)) {
            return true;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            // URLs without a host are refused unless an earlier rule has already passed them.
            return false;
        }
        host = host.toLowerCase();
        for (String allowed : hosts) {
            // Matches the exact host or a subdomain. With "example.com" allowed, "example.com" and
            // "a.example.com" pass, but "badexample.com" does not, because the suffix must start
            // with a dot.
            if (host.equals(allowed) || host.endsWith("." + allowed)) {
                return true;
            }
        }
        return false;
    }
}
