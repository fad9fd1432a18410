/*
 * Registration point through which a plugin subscribes and unsubscribes an ISysEventListener for
 * one SysEventType at a time.
 */
package com.obverix.musdk.jsbridge;

/**
 * The H5 container a plugin runs in (PluginManager): plugins listen to its system events, such as
 * onActivityResult, through it.
 */
public interface IApp {

    void registerSysEventListener(ISysEventListener listener, SysEventType eventType);

    void unregisterSysEventListener(ISysEventListener listener, SysEventType eventType);
}
