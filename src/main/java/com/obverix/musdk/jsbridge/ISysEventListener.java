/*
 * Callback for system events, receiving the event type and untyped arguments.
 */
package com.obverix.musdk.jsbridge;

public interface ISysEventListener {
	 boolean onExecute(SysEventType eventType, Object args);
}
