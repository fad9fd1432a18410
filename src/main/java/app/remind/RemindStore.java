/*
 * Holds per-path integer values and RemindTip objects in two maps. A missing path reads as 0 or
 * null, and the setters ignore null or empty paths.
 */
package app.remind;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息提醒仓库
 * Count表示具体数量
 */
public class RemindStore {

    public Map<String, Integer> counts = new HashMap<>();

    public Map<String, RemindTip> tips = new HashMap<>();

    public int getCount(String path) {
        Integer count = counts.get(path);
        // Unboxes with a default so callers never get null. Stored 0 and unset look the same.
        return count == null ? 0 : count;
    }

    public void setCount(String path, int count) {
        if (path == null || "".equals(path)) {
            return;
        }
        counts.put(path, count);
    }

    public RemindTip getTip(String path) {
        return tips.get(path);
    }

    public void setTip(String path, RemindTip tip) {
        if (path == null || "".equals(path)) {
            return;
        }
        tips.put(path, tip);
    }
}
