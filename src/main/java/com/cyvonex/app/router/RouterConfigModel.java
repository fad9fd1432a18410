/*
 * Fastjson model for the router config JSON: a version string, a replace_map of string-to-string
 * pairs, and a degrade object holding one default fallback plus a per-key degrade_map. @Keep stops
 * shrinking from removing or renaming these classes and members, so the JSONField bindings still
 * match.
 */
package com.cyvonex.app.router;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;

@Keep
public class RouterConfigModel {
    @JSONField(name = "version")
    public String version;
    /**
     * Any key missing from the JSON leaves its field null, so readers of these maps must handle
     * null as well as empty.
     */
    @JSONField(name = "replace_map")
    public HashMap<String, String> replaceMap;
    @JSONField(name = "degrade")
    public Degrade degrade;

    @Keep
    public static class Degrade {
        @JSONField(name = "degrade_default")
        public String defaultDegrade;
        @JSONField(name = "degrade_map")
        public HashMap<String, String> degradeMap;

        public String getDefaultDegrade() {
            return defaultDegrade;
        }

        public HashMap<String, String> getDegradeMap() {
            return degradeMap;
        }

        public void setDefaultDegrade(String defaultDegrade) {
            this.defaultDegrade = defaultDegrade;
        }

        public void setDegradeMap(HashMap<String, String> degradeMap) {
            this.degradeMap = degradeMap;
        }
    }

    public Degrade getDegrade() {
        return degrade;
    }

    public HashMap<String, String> getReplaceMap() {
        return replaceMap;
    }

    public String getVersion() {
        return version;
    }


    public void setDegrade(Degrade degrade) {
        this.degrade = degrade;
    }

    public void setReplaceMap(HashMap<String, String> replaceMap) {
        this.replaceMap = replaceMap;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
