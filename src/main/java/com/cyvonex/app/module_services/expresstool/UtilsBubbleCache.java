/*
 * Keeps one process-wide map from a group bean to the records queued for it, reached through
 * getInstance. Callers add records, ask whether a group still has any, remove them one by one, or
 * drop everything with clear. Lists are created on first add and live inside the map.
 */
package com.cyvonex.app.module_services.expresstool;

import com.cyvonex.app.module_services.bean.UtilsGroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UtilsBubbleCache {
    public final Map<UtilsGroupBean, List<Object>> recordsByGroup = new HashMap<>();

    /**
     * Holder idiom: INSTANCE is created when this nested class is first loaded, which the JVM does
     * once and thread-safely.
     */
    public static class InstanceHolder {
        public static final UtilsBubbleCache INSTANCE = new UtilsBubbleCache();

        private InstanceHolder() {
        }

        public static UtilsBubbleCache getInstance() {
            return INSTANCE;
        }
    }

    private UtilsBubbleCache() {
    }

    public static UtilsBubbleCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Null records are ignored. A group's list is created on its first record, and the same record
     * can be added more than once.
     */
    public void addRecord(UtilsGroupBean group, Object record) {
        if (record == null) return;
        List<Object> records = recordsByGroup.get(group);
        if (records == null) {
            records = new ArrayList<>();
            recordsByGroup.put(group, records);
        }
        records.add(record);
    }

    public boolean hasRecord(UtilsGroupBean group) {
        List<Object> records = recordsByGroup.get(group);
        return records != null && records.size() > 0;
    }

    public void clear() {
        recordsByGroup.clear();
    }

    /**
     * A non-empty list loses one matching entry (by equals). The group key is dropped only when
     * its list is already empty, so emptying a list takes one more call to remove the key.
     */
    public void removeRecord(UtilsGroupBean group, Object object) {
        if (object == null) return;
        List<Object> records = recordsByGroup.get(group);
        if (records != null) {
            if (records.size() > 0) {
                records.remove(object);
            } else {
                recordsByGroup.remove(group);
            }
        }
    }
}
