/*
 * Mutable record that pairs a plugin's JS-facing name with its class name, plus a slot for the
 * MuPlugin instance.
 */
package com.obverix.musdk.jsbridge;

import com.obverix.musdk.jsbridge.plugin.MuPlugin;

/**
 * One feature of obverix/Properties.xml: its JS name, its class and, once created, the plugin.
 */
public class PluginEntry {

    private String pluginName;
    private String pluginClass;
    /**
     * Null until setPlugin stores an instance, so a null here means the plugin has not been
     * created yet.
     */
    private MuPlugin plugin;

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getPluginClass() {
        return pluginClass;
    }

    public void setPluginClass(String pluginClass) {
        this.pluginClass = pluginClass;
    }

    public MuPlugin getPlugin() {
        return plugin;
    }

    public void setPlugin(MuPlugin plugin) {
        this.plugin = plugin;
    }
}
