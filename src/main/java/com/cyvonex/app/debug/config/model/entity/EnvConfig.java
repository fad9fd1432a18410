/*
 * Mutable holder. The second constructor copies the given map into its own HashMap, so later
 * changes to the caller's map do not reach it, and a null map leaves it empty.
 */
package com.cyvonex.app.debug.config.model.entity;

import java.util.HashMap;
import java.util.Map;

/** One server environment: its name and settings (hosts, "__number__" = its place in the list). */
public class EnvConfig {
    public String name;
    public Map<String, String> properties = new HashMap<>();

    public EnvConfig() {
    }

    public EnvConfig(String name, Map<String, String> properties) {
        this.name = name;
        if (properties != null) {
            this.properties.putAll(properties);
        }
    }
}
