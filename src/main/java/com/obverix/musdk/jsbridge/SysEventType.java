/*
 * Kinds of system event that listeners can register for through PluginManager.
 */
package com.obverix.musdk.jsbridge;

public enum SysEventType {

	onActivityResult
}
