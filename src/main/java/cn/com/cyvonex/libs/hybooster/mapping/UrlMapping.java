/*
 * Turns a downloaded resource config into a RouterTable, registers it with HyBooster and saves it
 * through DaoCenter. If HyBooster has a custom URL-mapping parser, that parser does the whole job.
 * Otherwise the file at filePath is read as JSON, and each key of its "resources" object is mapped
 * to a local path under the config file's directory. Any read or parse error stops the work and
 * leaves nothing registered.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

import cn.com.cyvonex.libs.hybooster.HyBooster;
import cn.com.cyvonex.libs.hybooster.log.HyboosterLog;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class UrlMapping {
    /**
     * Takes the table (module) name, the version to record on it and the path of the JSON config
     * file.
     */
    public static void parseRouterTable(String table, String version, String filePath) {

        // With a custom parser, its table is registered only when it passes available(). The
        // built-in parsing is skipped either way.
        if (HyBooster.getInstance().getCustomUrlMapping() != null) {
            RouterTable customTable = HyBooster.getInstance().getCustomUrlMapping().parse(table, version, filePath);
            if (customTable != null && customTable.available()) {
                HyBooster.getInstance().addRouterTable(customTable);
                DaoCenter.getInstance().update(customTable);
            }
            return;
        }
            // A missing file does nothing and gives no error.
            File file = new File(filePath );
            if (file.exists()) {
                try {
                    FileReader reader = new FileReader(file);
                    StringBuilder config = new StringBuilder();
                    char[] buffer = new char[1024 * 2];
                    int len = 0;
                    // Reads the whole file into memory in 2048-char chunks before parsing.
                    while ((len = reader.read(buffer)) != -1) {
                        config.append(buffer, 0, len);
                    }
                    reader.close();
                    String json = config.toString();
                    JSONObject jsonObject = new JSONObject(json);
                    String projectId = jsonObject.optString("projectId");

                    Map<String, String> items = new HashMap<>();

                    // Without a "resources" object the table is still built and saved with no
                    // items.
                    JSONObject resources = jsonObject.optJSONObject("resources");
                    if(resources!=null){
                        Iterator keys = resources.keys();
                        while (keys.hasNext()){
                            // The cast holds because JSONObject keys are strings.
                            String key = (String)keys.next();
                            String string = resources.optString(key);
                            // Targets are made absolute by prefixing the config file's directory,
                            // e.g. "/data/x/config.json" with "a/b.js" gives "/data/x/a/b.js"; a
                            // separator is added when the target does not start with one.
                            String s = getLocalPre(filePath) + (string.startsWith("/") ? "" : "/") + string;
                            items.put(key,s);
                        }
                    }

                    HyboosterLog.print("配置文件解析完成");
                    // The built-in path always sets baseUrl and baseStaticUrl to empty strings and
                    // does not call available().
                    RouterTable routerTable = new RouterTable(table);
                    routerTable.version = version;
                    routerTable.baseUrl = "";
                    routerTable.baseStaticUrl = "";
                    routerTable.items.putAll(items);
                    HyBooster.getInstance().addRouterTable(routerTable);
                    // Registers in memory first, then saves through DaoCenter.
                    DaoCenter.getInstance().update(routerTable);
                    HyboosterLog.print("完成数据库更新入库 " + items.size() + " 条离线数据");
                } catch (Exception e) {
                }

            }
    }

    /**
     * Returns everything before the last "/", for example "/data/x" for "/data/x/config.json". A
     * path with no "/" gives index -1 and throws, which the caller's catch swallows.
     */
    private static String getLocalPre(String filePath) {
        return filePath.substring(0,filePath.lastIndexOf("/"));
    }
}
