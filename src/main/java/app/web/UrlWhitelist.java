/*
 * Keeps a process-wide list of allowed url prefixes without duplicates and tests urls against it
 * by plain string prefix match.
 */
package app.web;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 白名单url
 */
public class UrlWhitelist {

    public static final List<String> prefixes = new ArrayList<String>();

    /**
     * 添加允许的白名单
     */
    public static void addPrefixes(String... prefix) {
        for (String p : prefix) {
            if (!prefixes.contains(p)) {
                prefixes.add(p);
            }
        }
    }

    public static List<String> getPrefixes() {
        return prefixes;
    }

    public static boolean isNotWhitelisted(String url) {
        if (url == null) {
            return true;
        }

        for (String prefix : prefixes) {
            if (url.startsWith(prefix)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 删除白名单
     */
    public static void removePrefixes(String... prefix) {
        if (prefixes.isEmpty()) {
            return;
        }

        // Removes every occurrence of each given prefix; prefixes that are not present are
        // ignored.
        prefixes.removeAll(Arrays.asList(prefix));
    }
}
