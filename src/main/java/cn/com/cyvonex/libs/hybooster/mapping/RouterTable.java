/*
 * Holds one module's URL mapping, a name plus a map from origin URL to local target URL, along
 * with its version and base addresses.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class RouterTable {

    public String tableName;

    public String version;

    public String baseUrl;

    public String baseStaticUrl;//资源基本地址

    public Map<String, String> items;

    public RouterTable(String tableName) {
        this.tableName = tableName;
        items = new HashMap<>();
    }

    /**
     * A table counts as usable only when all four text fields are non-null and non-empty.
     */
    public boolean available() {
        return !TextUtils.isEmpty(tableName) && !TextUtils.isEmpty(version) &&
                !TextUtils.isEmpty(baseUrl)&&!TextUtils.isEmpty(baseStaticUrl);
    }

    public boolean isMatch(String originUrl) {
        return originUrl.contains(baseUrl);
    }

    /**
     * Exact key lookup. It returns null for any URL that was not added verbatim, query strings
     * included.
     */
    public String matcher(String originUrl) {
        return items.get(originUrl);
    }

    /**
     * A repeated originUrl overwrites the earlier target.
     */
    public void putItem(String originUrl, String targetUrl) {
        items.put(originUrl, targetUrl);
    }
}
